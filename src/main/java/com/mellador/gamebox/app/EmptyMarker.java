/*
 * Declares a public interface with no members, so implementing it adds nothing.
 */
package com.mellador.gamebox.app;

public interface EmptyMarker {
}

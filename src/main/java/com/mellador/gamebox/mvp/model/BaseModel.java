/*
 * Empty base class for models, declaring no members.
 */
package com.mellador.gamebox.mvp.model;

public class BaseModel {
}

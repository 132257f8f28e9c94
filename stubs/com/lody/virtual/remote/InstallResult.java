package com.lody.virtual.remote;

/**
 * Stand-in for the virtual-app engine's InstallResult: the outcome of installPackage.
 */
public class InstallResult {
    public boolean isSuccess;
}

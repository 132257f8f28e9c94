package com.jess.arms.integration;

/**
 * Stand-in for MVPArms' RepositoryManager; the app only creates one.
 */
public class RepositoryManager implements IRepositoryManager {
}

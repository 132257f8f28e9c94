package com.jess.arms.integration;

/**
 * Stand-in for MVPArms' IRepositoryManager; the app only holds one.
 */
public interface IRepositoryManager {
}

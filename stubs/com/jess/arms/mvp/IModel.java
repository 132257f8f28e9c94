package com.jess.arms.mvp;

/**
 * Stand-in for MVPArms' IModel: marks a presenter's model.
 */
public interface IModel {
}

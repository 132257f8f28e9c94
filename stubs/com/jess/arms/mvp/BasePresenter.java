package com.jess.arms.mvp;

/**
 * Stand-in for MVPArms' BasePresenter: the base of a presenter over a model M and a view V.
 */
public class BasePresenter<M extends IModel, V extends IView> {
}

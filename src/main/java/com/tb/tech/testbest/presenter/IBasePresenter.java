/*
 * Declares the one teardown hook these presenters implement. Each implementation shown sets its
 * view reference to null there.
 */
package com.tb.tech.testbest.presenter;

/**
 * BasePresenter interface
 * 
 */
public interface IBasePresenter {
	public void onDestroy();
}

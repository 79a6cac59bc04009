/*
 * Common base for fragments. onCreateView inflates the layout from initLayout, binds ButterKnife
 * to that view, registers with EventBus, and then runs initView and initData; onDestroyView undoes
 * the binding and the registration. onStart reports this fragment to a host that implements
 * BackHandleInterface, and loading dialog calls are passed on to a host that is a BaseActivity.
 */
package com.lordator.epark.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lordator.epark.model.ReqListener;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：initLayout → ButterKnife 绑定 → initView → initData
 */
public abstract class BaseFragment extends Fragment implements ReqListener {

	/** 宿主 Activity 处理返回键时询问当前 Fragment */
	public interface BackHandleInterface {
		void setSelectedFragment(BaseFragment selectedFragment);
	}

	protected final String TAG = getClass().getSimpleName();
	protected Activity mContext;
	private Unbinder mUnbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(initLayout(), container, false);
		mUnbinder = ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs in onStart, so the fragment started most recently is the one the host
		// remembers for handling back.
		if (getActivity() instanceof BackHandleInterface) {
			((BackHandleInterface) getActivity()).setSelectedFragment(this);
		}
	}

	protected abstract int initLayout();

	protected void initView(View view) {
	}

	protected void initData() {
	}

	/** 返回 true 表示已处理返回键 */
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onSuccess(Object obj, int requestCode) {
	}

	@Override
	public void onFailure(int errorCode, String msg, int requestCode) {
		// On failure the host's loading dialog is hidden, the same way BaseActivity does it.
		hideProgressBar();
	}

	public void showProgressBar(String message, boolean cancelable, boolean canceledOnTouchOutside) {
		// Does nothing when the host is not a BaseActivity.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showProgressBar(message, cancelable, canceledOnTouchOutside);
		}
	}

	public void hideProgressBar() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).hideProgressBar();
		}
	}

	@Override
	public void onDestroyView() {
		// Registration and binding follow the view lifecycle, not the fragment's, so a fragment
		// whose view is rebuilt registers again in onCreateView.
		EventBus.getDefault().unregister(this);
		mUnbinder.unbind();
		super.onDestroyView();
	}
}

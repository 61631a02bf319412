/*
 * Holds one shared list of recommendations fetched over the network and tells registered listeners
 * when it is replaced. Listeners are held through weak references, so registering does not keep
 * them alive. fetch enqueues an asynchronous request and tracks the call in mRequestList until its
 * callback runs. A non-empty result refills mData and notifies each live listener, and removing
 * the last listener cancels and forgets the tracked calls.
 */
package com.obtetix.lib.data;

import static com.obtetix.lib.constant.AppConstant.QUERY_KEY_KEYBOARD;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DataManager {
	//定义一个内部类OnDataUpdateListener接口
	public interface OnDataUpdateListener{
		//建立一个外部可见的OnUpdateUI方法
		public void OnUpdateUI();
	}

	/**
	 * The nested holder creates the single instance when getInstance first reads it.
	 */
	public static class SingletonHolder {
		public final static DataManager instance = new DataManager();

	}

	public static DataManager getInstance() {
		return SingletonHolder.instance;
	}

	//建立一个监听器的数组
	public List<WeakReference<OnDataUpdateListener>> referenceArrayList = new ArrayList<>();

    public List<Recommend> mData = new LinkedList<>();


	//将接口作为参数在addOnUpdateUILister方法中传递进去
	public void addOnUpdateUILister(OnDataUpdateListener listener){
		// Duplicates are found by identity among referents still alive, so registering the same
		// listener twice adds one entry.
		if(listener==null){
			return;
		}
		for (WeakReference<OnDataUpdateListener> reference : referenceArrayList) {
			if (reference.get() == listener) {
				return;
			}
		}
		referenceArrayList.add(new WeakReference<>(listener));
	}

    public List<Call> mRequestList = new ArrayList<>();

    public void fetch() {
        final Call<ResultData<RecommendList>> call = RequestManager
                .getInstance()
                .kikaApi()
                .fetchRecommend(QUERY_KEY_KEYBOARD);
        call.enqueue(new RequestManager.Callback<ResultData<RecommendList>> (){
            @Override
            public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> data) {
                // The call is dropped from the tracked list on success and on error, so
                // hasCallExecuting stops counting it once it finishes.
                mRequestList.remove(call);
                // A missing or empty list leaves mData unchanged and instead passes the raw
                // request to removeCache.
                if (data != null && data.data != null && data.data.recommendList != null && data.data.recommendList.size() != 0) {
                    if (mData != null){
                        // Clearing and refilling in place keeps the list object that getData
                        // returned, so holders of it see the new items.
                        mData.clear();
                        mData.addAll(data.data.recommendList);
                        onUpdataAllListener();
                    }
                } else {
                    RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), response.raw().request());
                }
            }
            @Override
            public void onError() {
                mRequestList.remove(call);
                super.onError();
            }
        });
        addRequest(call);
    }

    public List<Recommend> getData() {
        return mData;
    }

    private void addRequest(Call call){
        mRequestList.add(call);
    }

    private void cancelRequests(List<Call> calls) {
        if (calls != null && calls.size() > 0) {
            for (Call cal : mRequestList) {
                if (cal != null && cal.isExecuted() && !cal.isCanceled()) {
                    cal.cancel();
                }
            }
        }
    }

    /**
     * True while any tracked call has been executed and not cancelled.
     */
    public boolean hasCallExecuting() {
        for (Call cal : mRequestList) {
            if (cal != null && cal.isExecuted() && !cal.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    //注销监听器，将其从数组中抹去
	public void removeOnUpdateUILister(OnDataUpdateListener listener){
        //根据传入进来的监听器判断数组中的监听器来注销它
        for (Iterator<WeakReference<OnDataUpdateListener>> it = referenceArrayList.iterator(); it.hasNext();) {
            OnDataUpdateListener block = it.next().get();
            // Entries whose listener has been collected are pruned in the same pass.
            if (null == block || block == listener) {
                it.remove();
            }
        }
        List<Call> calls = mRequestList;
        // Tracked calls are cancelled and cleared only once no listener entries remain.
        if (calls != null && referenceArrayList.isEmpty()) {
            cancelRequests(calls);
            calls.clear();
        }
	}

	private void onUpdataAllListener() {
        for (WeakReference<OnDataUpdateListener> reference : referenceArrayList) {
            OnDataUpdateListener block = reference.get();
            // Collected listeners are skipped here but not removed.
            if (null != block) {
                block.OnUpdateUI();
            }
        }
	}
}

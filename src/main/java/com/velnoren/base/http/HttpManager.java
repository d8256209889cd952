/*
 * Lazily created singleton holding a pool of ten HttpUtils_2 clients, each with a busy flag.
 * getFreeHttp hands out an idle client and marks it busy, and freeHttp marks it idle again. Both
 * lock the pool list.
 */
package com.velnoren.base.http;

import com.lidroid.xutils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

public class HttpManager
{
    private static final int  Default_Http_Count = 10;
    private        int        mHttpCount         = Default_Http_Count;
    private static HttpManager instance           = null;

    private List<MyHttp> mHttps   = null;
    private int          mCurIdx  = 0;

    private HttpManager()
    {
        init();
    }

    public static HttpManager getInstance()
    {
        if (instance == null){
            instance = new HttpManager();
        }
        return instance;

    }

    private void init()
    {
        mHttps = new ArrayList<>();

        for (int i =0; i < mHttpCount; i++){
            mHttps.add(new MyHttp());
        }
    }

    public HttpUtils_2 getFreeHttp()
    {
        synchronized (mHttps)
        {
            // Scans from the last index handed out to the end, then wraps round to the slots
            // before it, and returns null when all are busy. For mCurIdx 3 with slots 3 to 9 busy
            // and slot 1 idle, slot 1 is returned and becomes mCurIdx.
            for (int i = mCurIdx; i < mHttps.size(); i++)
            {
                if (!mHttps.get(i).mBusy)
                {
                    mHttps.get(i).mBusy =true;
                    mCurIdx = i;
                    return mHttps.get(i).mHttpUtils;
                }
            }

            if (mCurIdx > 0)
            {
                for (int i = 0; i < mCurIdx; i++)
                {
                    if (!mHttps.get(i).mBusy)
                    {
                        mHttps.get(i).mBusy =true;
                        mCurIdx = i;
                        return mHttps.get(i).mHttpUtils;
                    }
                }
            }
        }

        return null;
    }

    public void freeHttp(HttpUtils_2 http)
    {
        synchronized (mHttps)
        {
            // Matches by identity, so a client that did not come from the pool changes nothing.
            for (int i =0; i < mHttps.size(); i++){
                if (mHttps.get(i).mHttpUtils == http){
                    mHttps.get(i).mBusy = false;
                }
            }
        }
    }

    private class MyHttp
    {
        boolean mBusy;
        HttpUtils_2 mHttpUtils;

        MyHttp()
        {
            mBusy = false;
            mHttpUtils = new HttpUtils_2();
        }
    }
}

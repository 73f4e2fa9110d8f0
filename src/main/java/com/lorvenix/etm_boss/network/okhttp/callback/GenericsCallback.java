/*
 * Reads the response body once as text, then returns that text as is when the subclass's type
 * argument is String, or hands it to the injected serializer for that class otherwise.
 */
package com.lorvenix.etm_boss.network.okhttp.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends com.zhy.http.okhttp.callback.Callback<T>
{
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator)
    {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException
    {
        String string = response.body().string();
        T bean = (T) string;
        // The class is taken from the immediate generic superclass, so the instance must come from
        // a direct subclass with a concrete class argument, such as an anonymous new
        // GenericsCallback<User>(s){}; otherwise a cast fails.
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];

        if (clazz == String.class)
        {
            return bean;
        }

        bean = mGenericsSerializator.transform(string, clazz);

        return bean;
    }
}

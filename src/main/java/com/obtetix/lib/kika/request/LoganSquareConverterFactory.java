package com.obtetix.lib.kika.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses answer bodies with the models' LoganSquare mappers, generic ones
 * (e.g. {@code ResultData<RecommendList>}) through their parameterised mappers.
 */
public class LoganSquareConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final JsonMapper<?> mapper = mapperFor(type);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return mapper.parse(value.byteStream());
                } finally {
                    value.close();
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static JsonMapper<?> mapperFor(Type type) {
        if (type instanceof Class) {
            return LoganSquare.mapperFor((Class<?>) type);
        }
        try {
            // LoganSquare builds a ParameterizedType from a reflect Type only in its own package
            Constructor<?> constructor = Class.forName(ParameterizedType.class.getName() + "$ConcreteParameterizedType")
                    .getDeclaredConstructor(Type.class);
            constructor.setAccessible(true);
            return LoganSquare.mapperFor((ParameterizedType<Object>) constructor.newInstance(type));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no mapper for " + type, e);
        }
    }
}

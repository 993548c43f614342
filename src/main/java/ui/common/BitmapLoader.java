/*
 * Kotlin coroutine body that fetches an image from a URL and decodes it with BitmapFactory. invoke
 * builds a fresh copy through create, which binds the given scope and continuation, and then runs
 * invokeSuspend once. That body returns its result directly and never suspends.
 */
package ui.common;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Result.Failure;
import kotlin.Unit;

import kotlin.io.CloseableKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Downloads and decodes the image at {@code url}; yields null when that fails.
 */
public final class BitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final String url;

    public BitmapLoader(String url, Continuation completion) {
        // Arity 2: the lambda takes the scope and the continuation.
        super(2, completion);
        this.url = url;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        BitmapLoader loader = new BitmapLoader(this.url, completion);
        loader.scope = scope;
        return loader;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BitmapLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object bitmap;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            InputStream stream = new URL(this.url).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Throwable decodeError) {
                // closeFinally closes the stream and, if closing also throws, adds that error as
                // suppressed to the decode error before it is rethrown.
                CloseableKt.closeFinally(stream, decodeError);
                throw decodeError;
            }
            CloseableKt.closeFinally(stream, null);
        } catch (Throwable error) {
            // Errors from opening, decoding or closing become a Result failure, which the return
            // maps to null; a null from decodeStream itself passes through unchanged.
            bitmap = ResultKt.createFailure(error);
        }
        return bitmap instanceof Failure ? null : bitmap;
    }
}

// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine. A JavaMethod is the Java method a JSFunction calls, with the
// return type that says whether its result is passed back.
package com.hippo.quickjs.android;

import java.lang.reflect.Method;

public final class JavaMethod {
    final Class<?> returnType;
    final Method method;

    private JavaMethod(Class<?> returnType, Method method) {
        this.returnType = returnType;
        this.method = method;
    }

    public static JavaMethod create(Class<?> returnType, Method method) {
        return new JavaMethod(returnType, method);
    }
}

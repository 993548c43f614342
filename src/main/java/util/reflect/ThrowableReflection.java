/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, at class load, and keeps it in
 * ADD_SUPPRESSED.
 */
package util.reflect;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableReflection {

    /**
     * Null when no public method matches, so any caller has to check it before invoking.
     */
    public static final Method ADD_SUPPRESSED;

    static {
        Method method;
        Object next;
        // getMethods returns public methods, inherited ones included, and the scan stops at the
        // first match.
        Object[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(methods);
        int length = methods.length;
        int i = 0;
        while (true) {
            if (i < length) {
                Object candidate = methods[i];
                if (Intrinsics.areEqual(((Method) candidate).getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = ((Method) candidate).getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    // Accepts a method named addSuppressed only if it has exactly one parameter of
                    // type Throwable; for any other parameter count the comparison is against null
                    // and fails.
                    if (Intrinsics.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                        next = candidate;
                        break;
                    }
                }
                i++;
            } else {
                next = null;
                break;
            }
        }
        ADD_SUPPRESSED = (Method) next;
        int length2 = methods.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length2) {
                method = null;
                break;
            } else {
                if (Intrinsics.areEqual(((Method) methods[i2]).getName(), "getSuppressed")) {
                    method = (Method) methods[i2];
                    break;
                }
                i2++;
            }
        }
    }

}

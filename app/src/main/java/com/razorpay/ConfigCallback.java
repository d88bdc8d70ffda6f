/*
 * Handles a config response. A non-null response goes to static method d__1_ of the class returned
 * by SdkBridge.resolveClass. When d__1_ returns non-null, the raw response is stored with R$$r_
 * under a key that a_$P$ builds from cacheKey and cacheValue, and a counter read with b__J_ is
 * incremented and written back. The counter is then compared with D$_X_. On an exact match, three
 * calls receive null, b__J_ receives cacheKey, and B$$W$ is called last.
 */
package com.razorpay;

public final class ConfigCallback implements ResponseListener {

    private String cacheKey;
    private String cacheValue;


    public ConfigCallback(String cacheKey, String cacheValue) {
        this.cacheKey = cacheKey;
        this.cacheValue = cacheValue;
    }

    @Override
    public final void onResponse(String str) {
        try {
            // A null response returns before any call, so neither the counter check nor the reset
            // path runs.
            if (str == null) {
                return;
            }

            Object parsed;
            try {
                Object[] parseArgs = {str};
                parsed =
                        ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                                .getDeclaredMethod("d__1_", String.class)
                                .invoke(null, parseArgs);
            } catch (Throwable e) {
                // Method.invoke wraps the target's exception in InvocationTargetException.
                // Rethrowing its cause surfaces the original exception, while lookup failures with
                // no cause are rethrown as they are.
                throw e.getCause() != null ? e.getCause() : e;
            }

            // Storing and counting happen only for a non-null parse result, but the limit check
            // below runs either way.
            if (parsed != null) {
                String cacheKey = this.cacheKey;
                String cacheValue = this.cacheValue;
                Object storageKey;
                try {
                    Object[] keyArgs = new Object[] {cacheKey, cacheValue};
                    storageKey =
                            ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                                    .getDeclaredMethod(
                                            "a_$P$", String.class, String.class)
                                    .invoke(null, keyArgs);
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

                try {
                    Object[] storeArgs = new Object[] {storageKey, str};
                    ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                            .getDeclaredMethod("R$$r_", String.class, String.class)
                            .invoke(null, storeArgs);
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

                int count;
                try {
                    // This is the current count plus one, so 2 becomes 3. A null result from b__J_
                    // would throw on unboxing.
                    count =
                            ((Integer) ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                                    .getDeclaredMethod("b__J_")
                                    .invoke(null))
                                    + 1;
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

                try {
                    // Integer.TYPE selects the int overload of R$$r_. Its Integer result is
                    // unboxed and discarded.
                    Object[] countArgs = new Object[] {count};
                    ((Integer)((Class)SdkBridge.resolveClass('\u893c', 28, 0))
                            .getDeclaredMethod("R$$r_", Integer.TYPE)
                            .invoke(null, countArgs)).intValue();
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

            }

            int storedCount;
            try {
                // This uses getMethod, which finds only public methods, unlike the
                // getDeclaredMethod lookups around it.
                storedCount =
                        (Integer) ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                                .getMethod("b__J_")
                                .invoke(null);
            } catch (Throwable e) {
                throw e.getCause() != null ? e.getCause() : e;
            }

            int limit;
            try {
                limit =
                        (Integer)
                                ((Class)SdkBridge.resolveClass('\u893c', 28, 0))
                                        .getDeclaredMethod("D$_X_")
                                        .invoke(null);
            } catch (Throwable e) {
                throw e.getCause() != null ? e.getCause() : e;
            }

            // Only exact equality resets. With a limit of 5, counts of 4 and 6 both skip this
            // block.
            if (storedCount == limit) {
                try {
                    Object[] resetArgs = {null};
                    ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                            .getDeclaredMethod("G__G_", String.class)
                            .invoke(null, resetArgs);
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

                try {
                    Object[] resetArgs = {null};
                    ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                            .getDeclaredMethod("Q_$2$", String.class)
                            .invoke(null, resetArgs);
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

                try {
                    Object[] resetArgs = {null};
                    ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                            .getDeclaredMethod("r$_Y_", String.class)
                            .invoke(null, resetArgs);
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

                try {
                    // This is the String overload of b__J_, distinct from the no-argument getter.
                    Object[] keyArgs = {this.cacheKey};
                    ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                            .getDeclaredMethod("b__J_", String.class)
                            .invoke(null, keyArgs);
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

                try {
                    ((Class) SdkBridge.resolveClass('\u893c', 28, 0))
                            .getMethod("B$$W$")
                            .invoke(null);
                } catch (Throwable e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }

            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The cast to T is unchecked under erasure, so the original throwable is thrown unchanged,
     * checked or not. The return type only lets callers write throw rethrow(e), and the method
     * never returns.
     */
    private static <T extends Throwable>
    RuntimeException rethrow(Throwable e)
            throws T {
        throw (T) e;
    }
}

// Stand-in for Razorpay's SdkBridge, which resolves classes by encoded names: it decodes nothing and resolves no class.
package com.razorpay;

public final class SdkBridge {
    public static Object resolveClass(char key, int a, int b) {
        return null;
    }
}

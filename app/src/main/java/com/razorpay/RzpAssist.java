// Stands in for Razorpay's RzpAssist (empty).
package com.razorpay;

final class RzpAssist {
}

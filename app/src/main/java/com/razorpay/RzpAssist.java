package com.razorpay;

final class RzpAssist {
}

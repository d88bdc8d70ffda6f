// Stands in for Razorpay's AnalyticsEvent.
package com.razorpay;

enum AnalyticsEvent {
    WEB_VIEW_SSL_ERROR
}

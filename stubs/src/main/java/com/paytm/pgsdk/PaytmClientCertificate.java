// Stands in for Paytm's PaytmClientCertificate (none is used).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}

/*
 * Volley retry policy: one attempt with a 30-second timeout, no retries.
 */
package app.account;

import com.android.volley.DefaultRetryPolicy;

class LongTimeoutRetryPolicy extends DefaultRetryPolicy {
    LongTimeoutRetryPolicy() {
        super(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}

package model;

import android.os.Bundle;

/** Receives the result {@link Bundle} of a Samsung Account SDK request. */
public interface SaAuthListener {
    void onResponse(Bundle result);
}

/*
 * Checks that FirebaseUserImpl and UserSnapshot survive being written to a Parcel and read back
 * through their CREATOR. Users are built from fixed provider entries against the FirebaseApp named
 * "campus". Tokens are assembled from claims JSON, so only the claims matter to the assertions. A
 * third test checks what W() and U() return for a single provider, a token whose sign_in_provider
 * is "custom", and a token string with no dots.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.uj;
import com.google.android.gms.internal.firebase_auth_api.wj;
import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseUserImplTest {
    /**
     * FIREBASE has provider id "firebase" and no raw user info. GOOGLE has "google.com" and raw
     * JSON holding given_name and locale, and the snapshot test reads the locale back.
     */
    private static final ProviderUserInfo FIREBASE =
            new ProviderUserInfo("uid-1", "Kim", "kim@campus.example", null, "firebase", null, true, null);
    private static final ProviderUserInfo GOOGLE = new ProviderUserInfo("g-7", "Kim", "kim@campus.example", null,
            "google.com", null, true, "{\"given_name\":\"Kim\",\"locale\":\"ko\"}");

    private static uj token(String claims) {
        // The middle segment is the claims JSON encoded as unpadded URL-safe Base64. The header
        // and signature segments are fixed text, so only the claims carry meaning. "refresh-1" is
        // the value c0() is later expected to return.
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        return new uj("header." + payload + ".signature", "refresh-1");
    }

    private static FirebaseUserImpl user(ProviderUserInfo... providers) {
        // FirebaseApp.getInstance throws if no app with this name exists, so the "campus" app must
        // already be initialized when these tests run.
        return new FirebaseUserImpl(FirebaseApp.getInstance("campus"), Arrays.asList(providers));
    }

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it, the creator would read from the end of
        // what was just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void userSurvivesAParcelRoundTrip() {
        FirebaseUserImpl user = user(FIREBASE, GOOGLE);
        user.e0(token("{\"firebase\":{\"tenant\":\"t-1\",\"sign_in_provider\":\"google.com\"}}"));
        // Two entries are converted and passed to f0, one with a number and one with null. Only
        // one of them is expected back from getMfaInfos after the round trip.
        user.f0(UserConverter.toUserInfoList(Arrays.asList(new wj("e1", "phone", 5L, "+821012345678"), new wj("e2", "totp", 6L, null))));

        FirebaseUserImpl copy = roundTrip(user, FirebaseUserImpl.CREATOR);
        assertEquals("uid-1", copy.V());
        assertEquals("firebase", copy.w());
        assertEquals(Collections.singletonList("google.com"), copy.d0());
        // Two entries are expected, one for each provider passed to user().
        assertEquals(2, copy.T().size());
        assertEquals("refresh-1", copy.c0());
        assertEquals("t-1", copy.U());
        assertFalse(copy.W());
        assertEquals("campus", copy.getFirebaseApp().getName());
        assertEquals(1, copy.getMfaInfos().size());
    }

    @Test
    public void anonymousIsOneProviderNotSignedInWithACustomToken() {
        assertTrue(user(FIREBASE).W());
        FirebaseUserImpl custom = user(FIREBASE);
        custom.e0(token("{\"firebase\":{\"sign_in_provider\":\"custom\"}}"));
        assertFalse(custom.W());
        assertNull(custom.U());
        FirebaseUserImpl broken = user(FIREBASE);
        // A token string with no dots must make U() return null rather than throw.
        broken.e0(new uj("not-a-jwt", "r"));
        assertNull(broken.U());
    }

    @Test
    public void snapshotKeepsTheProviderWithRawUserInfo() throws Exception {
        // primaryProvider is private, so it is read through reflection. With GOOGLE present it
        // must be the "google.com" provider with its locale parsed from the raw JSON. With only
        // FIREBASE, its providerId must be null.
        Field primary = UserSnapshot.class.getDeclaredField("primaryProvider");
        primary.setAccessible(true);
        UserProvider provider = (UserProvider) primary.get(roundTrip(new UserSnapshot(user(FIREBASE, GOOGLE)), UserSnapshot.CREATOR));
        assertEquals("google.com", provider.providerId);
        assertEquals("ko", provider.profile.get("locale"));
        assertNull(((UserProvider) primary.get(new UserSnapshot(user(FIREBASE)))).providerId);
    }
}

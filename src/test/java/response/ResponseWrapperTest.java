/*
 * Checks that ApiResponse and JsonResponse, parsed with JsonModel.GSON, expose res_code and
 * res_msg and convert their data object into a type the caller names. When data is null,
 * conversion returns null.
 */
package response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import json.JsonModel;

import org.junit.Test;

public class ResponseWrapperTest {
    /**
     * Target type for convertData; its field names match the keys in data.
     */
    static class Member {
        String name;
        int points;
    }

    @Test
    public void wrappersParseCodeMessageAndTypedData() {
        String body = "{\"res_code\":200,\"res_msg\":\"ok\",\"data\":{\"name\":\"Kim\",\"points\":1500}}";
        ApiResponse api = JsonModel.GSON.fromJson(body, ApiResponse.class);
        assertEquals(200, api.getCode());
        assertEquals("ok", api.getMessage());
        // data is held as a map (numbers as doubles) and converted back: the int field survives
        Member member = api.convertData(Member.class);
        assertEquals("Kim", member.name);
        assertEquals(1500, member.points);

        JsonResponse json = JsonModel.GSON.fromJson(body, JsonResponse.class);
        assertEquals(1500, json.convertData(Member.class).points);
    }

    @Test
    public void nullDataConvertsToNull() {
        ApiResponse api = JsonModel.GSON.fromJson("{\"res_code\":404,\"res_msg\":\"none\",\"data\":null}", ApiResponse.class);
        assertEquals(404, api.getCode());
        // With data null, convertData returns null rather than an empty Member.
        assertNull(api.convertData(Member.class));
    }
}

/*
 * Declares another JSON model type, also with no fields.
 */
package response;

import json.JsonModel;

public class PlainResponse implements JsonModel {

}

/*
 * Declares a JSON model type with no fields of its own.
 */
package response;

import json.JsonModel;

public class EmptyResponse implements JsonModel {

}

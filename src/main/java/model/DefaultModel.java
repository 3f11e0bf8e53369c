/*
 * Concrete Model implementation that declares no fields or methods of its own.
 */
package model;

public class DefaultModel implements Model {
}

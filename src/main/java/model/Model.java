/*
 * Marker interface: implementing classes must declare no methods at all.
 */
package model;

public interface Model {
}

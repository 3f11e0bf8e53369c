/*
 * Empty abstract class with no members, fields or behavior of its own.
 */
package app.util.order;

public abstract class OrderingBase {
}

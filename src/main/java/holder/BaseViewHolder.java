/*
 * Declares an empty public class in package holder that has no fields, constructors or methods.
 */
package holder;

public class BaseViewHolder {
}

/*
 * Abstract base type whose type parameter SegmentArray bounds its elements by.
 */
package app.segments

abstract class Segment<F>

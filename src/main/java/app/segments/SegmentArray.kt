/*
 * Abstract holder of a nullable segment array that subclasses read but only this class assigns.
 */
package app.segments

abstract class SegmentArray<S : Segment<*>> {
    protected var segments: Array<S>? = null
        private set
}

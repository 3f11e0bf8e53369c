/*
 * Holds one Metadata value, fixed at construction and set through a chaining Builder; getMetadata
 * is marked as field tag 1.
 */
package proto;

import com.google.firebase.messaging.j0_2;

import encoding.ProtoField;

public final class Envelope {

  /**
   * Built from an untouched Builder, so its metadata is null.
   */
  private static final Envelope DEFAULT_INSTANCE = new Envelope.Builder().build();

  private final Metadata metadata;

  Envelope(Metadata metadata) {
    this.metadata = metadata;
  }

  public static final class Builder {
    /**
     * Stays null unless setMetadata is called; build passes null through.
     */
    private Metadata metadata = null;

    Builder() {}

    public Envelope build() {
      return new Envelope(metadata);
    }

    public Envelope.Builder setMetadata(Metadata metadata) {
      this.metadata = metadata;
      return this;
    }
  }

  public static Envelope.Builder newBuilder() {
    return new Envelope.Builder();
  }

  @ProtoField(tag = 1)
  public Metadata getMetadata() {
    return metadata;
  }

  public byte[] toByteArray() {
    return j0_2.a(this);
  }
}

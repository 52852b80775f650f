/*
 * Holds one friend's online details, keyed by a required uuid, and encodes and decodes it as a
 * proto2 message with the Wire library. Only uuid must be present. The other three fields may be
 * null, and equals, hashCode, toString and the adapter all treat null as absent. Decoding fills a
 * Builder field by field and then calls build(), which fails only if uuid was not read.
 * Unrecognised tags are retained and written back on encode.
 */
package com.tencent.qt.base.protocol.rchat_proxy;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class FriendOnlineInfo extends Message<FriendOnlineInfo, FriendOnlineInfo.Builder> {
  public static final ProtoAdapter<FriendOnlineInfo> ADAPTER = new ProtoAdapter_FriendOnlineInfo();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_ONLINE_STATE = 0;

  public static final String DEFAULT_UUID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_LAST_ONLINE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String uuid;

  /**
   * Optional, so the value is null whenever the field was not set or not present on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String last_online;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer online_state;

  public FriendOnlineInfo(String uuid, String name, String last_online, Integer online_state) {
    this(uuid, name, last_online, online_state, ByteString.EMPTY);
  }

  /**
   * uuid must not be null here, since equals and hashCode call methods on it without checking. The
   * other three fields may be null.
   */
  public FriendOnlineInfo(String uuid, String name, String last_online, Integer online_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.name = name;
    this.last_online = last_online;
    this.online_state = online_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.name = name;
    builder.last_online = last_online;
    builder.online_state = online_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FriendOnlineInfo)) return false;
    FriendOnlineInfo o = (FriendOnlineInfo) other;
    // uuid is compared directly because it is required. The optional fields go through
    // Internal.equals, so two nulls count as equal.
    return unknownFields().equals(o.unknownFields())
        && uuid.equals(o.uuid)
        && Internal.equals(name, o.name)
        && Internal.equals(last_online, o.last_online)
        && Internal.equals(online_state, o.online_state);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uuid.hashCode();
      // A null optional field adds 0. For example, with only uuid set, the result is ((h * 37 +
      // uuidHash) * 37 * 37 * 37), where h is the hash of the unknown fields.
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (last_online != null ? last_online.hashCode() : 0);
      result = result * 37 + (online_state != null ? online_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uuid=").append(Internal.sanitize(uuid));
    // Null optional fields are left out, so a message with only uuid set prints as
    // "FriendOnlineInfo{uuid=...}".
    if (name != null) builder.append(", name=").append(Internal.sanitize(name));
    if (last_online != null) builder.append(", last_online=").append(Internal.sanitize(last_online));
    if (online_state != null) builder.append(", online_state=").append(online_state);
    return builder.replace(0, 2, "FriendOnlineInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FriendOnlineInfo, Builder> {
    public String uuid;

    public String name;

    public String last_online;

    public Integer online_state;

    public Builder() {
    }

    public Builder uuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder last_online(String last_online) {
      this.last_online = last_online;
      return this;
    }

    public Builder online_state(Integer online_state) {
      this.online_state = online_state;
      return this;
    }

    @Override
    public FriendOnlineInfo build() {
      // Only uuid is enforced. A message with just a uuid builds successfully, with the other
      // fields null.
      if (uuid == null) {
        throw Internal.missingRequiredFields(uuid, "uuid");
      }
      return new FriendOnlineInfo(uuid, name, last_online, online_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FriendOnlineInfo extends ProtoAdapter<FriendOnlineInfo> {
    ProtoAdapter_FriendOnlineInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, FriendOnlineInfo.class, "type.googleapis.com/rchat_proxy_protos.FriendOnlineInfo", Syntax.PROTO_2, null);
    }

    @Override
    public int encodedSize(FriendOnlineInfo value) {
      // Wire's encodedSizeWithTag returns 0 for a null value, so unset optional fields take no
      // space.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.last_online)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.online_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FriendOnlineInfo value) throws IOException {
      // encodeWithTag writes nothing for a null value, keeping this output consistent with
      // encodedSize above.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.last_online);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.online_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FriendOnlineInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1 marks the end of the message. A repeated tag overwrites the earlier
      // value, and unknown tags are buffered by the reader.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uuid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.last_online(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.online_state(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FriendOnlineInfo redact(FriendOnlineInfo value) {
      Builder builder = value.newBuilder();
      // No field here is marked for redaction, so only the unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Models a proto2 request carrying a required uuid string and areaid plus an optional clienttype,
 * accounttype, openappid and user_sign, and converts it to and from wire bytes. Instances are
 * immutable. The nested Builder collects values, and build() rejects a missing uuid or areaid. The
 * private adapter serializes an instance field by field and decodes bytes back through a fresh
 * Builder. Fields with tags the adapter does not know are kept as raw unknown-field bytes, so
 * re-encoding a decoded message reproduces them.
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

public final class GetUserOnlineStateReq extends Message<GetUserOnlineStateReq, GetUserOnlineStateReq.Builder> {
  /**
   * Single shared adapter for this message type; as a static field it is set before any instance
   * exists, so the constructor's super(ADAPTER, ...) always receives it.
   */
  public static final ProtoAdapter<GetUserOnlineStateReq> ADAPTER = new ProtoAdapter_GetUserOnlineStateReq();

  private static final long serialVersionUID = 0L;

  /**
   * Proto2 default values; neither the builder nor the constructor fills them in, so an absent
   * optional field stays null and a reader wanting the default must substitute it.
   */
  public static final String DEFAULT_UUID = "";

  public static final Integer DEFAULT_AREAID = 0;

  public static final Integer DEFAULT_CLIENTTYPE = 0;

  public static final Integer DEFAULT_ACCOUNTTYPE = 0;

  public static final Long DEFAULT_OPENAPPID = 0L;

  public static final String DEFAULT_USER_SIGN = "";

  /**
   * Tag 1 is required: build() throws when it is null, and equals, hashCode and toString use it
   * directly without a null check.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String uuid;

  /**
   * UINT32 is carried in a signed Integer, so a wire value above 2147483647 shows up negative; for
   * example 4294967295 decodes to -1.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer areaid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer clienttype;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer accounttype;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long openappid;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_sign;

  /**
   * Convenience form for a message with no unknown fields; it passes ByteString.EMPTY.
   */
  public GetUserOnlineStateReq(String uuid, Integer areaid, Integer clienttype, Integer accounttype, Long openappid, String user_sign) {
    this(uuid, areaid, clienttype, accounttype, openappid, user_sign, ByteString.EMPTY);
  }

  public GetUserOnlineStateReq(String uuid, Integer areaid, Integer clienttype, Integer accounttype, Long openappid, String user_sign, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.areaid = areaid;
    this.clienttype = clienttype;
    this.accounttype = accounttype;
    this.openappid = openappid;
    this.user_sign = user_sign;
  }

  /**
   * Copies every field and the unknown-field bytes into a new Builder, so editing the builder and
   * calling build() yields a modified copy without touching this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.areaid = areaid;
    builder.clienttype = clienttype;
    builder.accounttype = accounttype;
    builder.openappid = openappid;
    builder.user_sign = user_sign;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserOnlineStateReq)) return false;
    GetUserOnlineStateReq o = (GetUserOnlineStateReq) other;
    // Unknown-field bytes take part in equality, so two messages with the same known fields but
    // different unrecognized tags compare unequal; optional fields go through Internal.equals to
    // allow nulls.
    return unknownFields().equals(o.unknownFields())
        && uuid.equals(o.uuid)
        && areaid.equals(o.areaid)
        && Internal.equals(clienttype, o.clienttype)
        && Internal.equals(accounttype, o.accounttype)
        && Internal.equals(openappid, o.openappid)
        && Internal.equals(user_sign, o.user_sign);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // message whose real hash is 0 recomputes on every call; each step multiplies by 37 and adds
    // the next field's hash, using 0 for a null optional field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uuid.hashCode();
      result = result * 37 + areaid.hashCode();
      result = result * 37 + (clienttype != null ? clienttype.hashCode() : 0);
      result = result * 37 + (accounttype != null ? accounttype.hashCode() : 0);
      result = result * 37 + (openappid != null ? openappid.hashCode() : 0);
      result = result * 37 + (user_sign != null ? user_sign.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uuid=").append(Internal.sanitize(uuid));
    builder.append(", areaid=").append(areaid);
    if (clienttype != null) builder.append(", clienttype=").append(clienttype);
    if (accounttype != null) builder.append(", accounttype=").append(accounttype);
    if (openappid != null) builder.append(", openappid=").append(openappid);
    if (user_sign != null) builder.append(", user_sign=").append(Internal.sanitize(user_sign));
    // Every part is appended with a leading ", ", and replace(0, 2, ...) swaps the first separator
    // for the class name: uuid "a" and areaid 3 give GetUserOnlineStateReq{uuid=a, areaid=3}.
    return builder.replace(0, 2, "GetUserOnlineStateReq{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserOnlineStateReq extends ProtoAdapter<GetUserOnlineStateReq> {
    ProtoAdapter_GetUserOnlineStateReq() {
      // Registered as length-delimited with proto2 syntax, which is how this message is framed
      // when nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, GetUserOnlineStateReq.class, "type.googleapis.com/rchat_proxy_protos.GetUserOnlineStateReq", Syntax.PROTO_2, null);
    }

    @Override
    public int encodedSize(GetUserOnlineStateReq value) {
      // Must agree with encode field for field: encodedSizeWithTag returns 0 for a null value,
      // just as encode writes nothing for it, and the unknown-field bytes are counted at their
      // stored length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.areaid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.clienttype)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.accounttype)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.openappid)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.user_sign)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserOnlineStateReq value) throws IOException {
      // Fields are written in tag order 1 to 6, and encodeWithTag skips any null optional field.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.areaid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.clienttype);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.accounttype);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.openappid);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.user_sign);
      // Unknown fields captured at decode time are appended unchanged after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserOnlineStateReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value through the builder setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uuid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.areaid(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.clienttype(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.accounttype(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.openappid(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.user_sign(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are read and buffered by the reader rather than dropped, then
            // reattached after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // build() runs only after all tags are consumed, so input lacking tag 1 or tag 2 fails here
      // with the missing-required-fields exception instead of returning a partial message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserOnlineStateReq redact(GetUserOnlineStateReq value) {
      // No field here is marked redacted, so redaction only strips unknown fields and keeps every
      // declared value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserOnlineStateReq, Builder> {
    public String uuid;

    public Integer areaid;

    public Integer clienttype;

    public Integer accounttype;

    public Long openappid;

    public String user_sign;

    public Builder() {
    }

    public Builder uuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder areaid(Integer areaid) {
      this.areaid = areaid;
      return this;
    }

    public Builder clienttype(Integer clienttype) {
      this.clienttype = clienttype;
      return this;
    }

    public Builder accounttype(Integer accounttype) {
      this.accounttype = accounttype;
      return this;
    }

    public Builder openappid(Long openappid) {
      this.openappid = openappid;
      return this;
    }

    public Builder user_sign(String user_sign) {
      this.user_sign = user_sign;
      return this;
    }

    @Override
    public GetUserOnlineStateReq build() {
      // Both required fields are checked together so the exception can name each one that is
      // missing; optional fields may stay null.
      if (uuid == null
          || areaid == null) {
        throw Internal.missingRequiredFields(uuid, "uuid",
            areaid, "areaid");
      }
      return new GetUserOnlineStateReq(uuid, areaid, clienttype, accounttype, openappid, user_sign, super.buildUnknownFields());
    }
  }
}

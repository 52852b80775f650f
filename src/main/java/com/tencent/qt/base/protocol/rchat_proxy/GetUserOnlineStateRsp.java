/*
 * Models a proto2 response holding a required result code, an optional areaid, optional raw
 * err_msg bytes and a repeated list of FriendOnlineInfo entries, and converts it to and from wire
 * bytes. The Builder accumulates values and the list, and build() insists on result. The message
 * keeps an immutable copy of the list. The private adapter writes fields in tag order and decodes
 * each tag-4 occurrence as one appended list element. It keeps unrecognized tags as unknown-field
 * bytes.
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
import java.util.List;

import okio.ByteString;

public final class GetUserOnlineStateRsp extends Message<GetUserOnlineStateRsp, GetUserOnlineStateRsp.Builder> {
  public static final ProtoAdapter<GetUserOnlineStateRsp> ADAPTER = new ProtoAdapter_GetUserOnlineStateRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT = 0;

  public static final Integer DEFAULT_AREAID = 0;

  /**
   * err_msg is declared as bytes rather than string, so its content stays a raw ByteString with no
   * text decoding, and toString prints it through ByteString.toString.
   */
  public static final ByteString DEFAULT_ERR_MSG = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer areaid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString err_msg;

  /**
   * Unlike the scalar fields, the list is meant to be non-null: the Builder starts with an empty
   * list and the constructor copies it, and equals, hashCode and toString use it without a null
   * check.
   */
  @WireField(
      tag = 4,
      adapter = "com.tencent.protocol.rchat_proxy.FriendOnlineInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FriendOnlineInfo> uuid_list;

  public GetUserOnlineStateRsp(Integer result, Integer areaid, ByteString err_msg, List<FriendOnlineInfo> uuid_list) {
    this(result, areaid, err_msg, uuid_list, ByteString.EMPTY);
  }

  public GetUserOnlineStateRsp(Integer result, Integer areaid, ByteString err_msg, List<FriendOnlineInfo> uuid_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.areaid = areaid;
    this.err_msg = err_msg;
    // An immutable copy keeps the message independent of later changes to the builder's or
    // caller's list.
    this.uuid_list = Internal.immutableCopyOf("uuid_list", uuid_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.areaid = areaid;
    builder.err_msg = err_msg;
    // Internal.copyOf gives the builder its own mutable list, so adding to it cannot alter this
    // message.
    builder.uuid_list = Internal.copyOf(uuid_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserOnlineStateRsp)) return false;
    GetUserOnlineStateRsp o = (GetUserOnlineStateRsp) other;
    // List equality is element-wise and order-sensitive, so the same entries in a different order
    // make two responses unequal.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && Internal.equals(areaid, o.areaid)
        && Internal.equals(err_msg, o.err_msg)
        && uuid_list.equals(o.uuid_list);
  }

  @Override
  public int hashCode() {
    // The local variable result shadows the field, hence this.result below; 0 marks a hash that is
    // not yet cached.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + (areaid != null ? areaid.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      result = result * 37 + uuid_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    if (areaid != null) builder.append(", areaid=").append(areaid);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    // An empty list is left out of the text, while result always appears, so the separator
    // replaced below is always the one before result.
    if (!uuid_list.isEmpty()) builder.append(", uuid_list=").append(uuid_list);
    return builder.replace(0, 2, "GetUserOnlineStateRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserOnlineStateRsp extends ProtoAdapter<GetUserOnlineStateRsp> {
    ProtoAdapter_GetUserOnlineStateRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserOnlineStateRsp.class, "type.googleapis.com/rchat_proxy_protos.GetUserOnlineStateRsp", Syntax.PROTO_2, null);
    }

    @Override
    public int encodedSize(GetUserOnlineStateRsp value) {
      // asRepeated sizes each list element with its own tag-4 prefix and gives 0 for an empty
      // list, so the total still matches the bytes encode writes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.areaid)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.err_msg)
          + FriendOnlineInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.uuid_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserOnlineStateRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.areaid);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.err_msg);
      FriendOnlineInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.uuid_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserOnlineStateRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.areaid(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.err_msg(ProtoAdapter.BYTES.decode(reader)); break;
          // Each tag-4 record becomes one element appended to the builder's list, so three such
          // records in the input produce a three-entry list in wire order.
          case 4: builder.uuid_list.add(FriendOnlineInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserOnlineStateRsp redact(GetUserOnlineStateRsp value) {
      Builder builder = value.newBuilder();
      // Each list element is replaced in place by its redacted form through
      // FriendOnlineInfo.ADAPTER before unknown fields are dropped; what that removes depends on
      // that adapter.
      Internal.redactElements(builder.uuid_list, FriendOnlineInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserOnlineStateRsp, Builder> {
    public Integer result;

    public Integer areaid;

    public ByteString err_msg;

    public List<FriendOnlineInfo> uuid_list;

    public Builder() {
      // Starting from an empty mutable list lets decode append elements directly without a null
      // check.
      uuid_list = Internal.newMutableList();
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder areaid(Integer areaid) {
      this.areaid = areaid;
      return this;
    }

    public Builder err_msg(ByteString err_msg) {
      this.err_msg = err_msg;
      return this;
    }

    public Builder uuid_list(List<FriendOnlineInfo> uuid_list) {
      // Null elements are rejected here, but the list itself is stored by reference, so any change
      // the caller makes to it before build() is included.
      Internal.checkElementsNotNull(uuid_list);
      this.uuid_list = uuid_list;
      return this;
    }

    @Override
    public GetUserOnlineStateRsp build() {
      // Only result is required, so a response holding just a result code builds.
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new GetUserOnlineStateRsp(result, areaid, err_msg, uuid_list, super.buildUnknownFields());
    }
  }
}

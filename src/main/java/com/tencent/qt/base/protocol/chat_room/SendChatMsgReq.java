/*
 * Holds a request with seven required fields and converts it to and from protobuf bytes using the
 * Wire library. Instances are immutable and are created either directly or through Builder, whose
 * build() rejects any missing field. The nested adapter decodes by feeding each tag into a Builder
 * and calling build(), so input that lacks any of the seven fields fails to decode. Tags it does
 * not recognise are kept as unknown-field bytes, copied by newBuilder(), counted in equals and
 * hashCode, and written back after the known fields on encode.
 */
package com.tencent.qt.base.protocol.chat_room;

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

public final class SendChatMsgReq extends Message<SendChatMsgReq, SendChatMsgReq.Builder> {
  /**
   * Passed to the Message superclass by every constructor, so the messages this class produces
   * encode through the adapter nested below.
   */
  public static final ProtoAdapter<SendChatMsgReq> ADAPTER = new ProtoAdapter_SendChatMsgReq();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor Builder applies these DEFAULT_ values, so a field that was never
   * set stays null rather than taking 0 or an empty value.
   */
  public static final Integer DEFAULT_BIZ_TYPE = 0;

  public static final ByteString DEFAULT_BIZ_ID = ByteString.EMPTY;

  public static final String DEFAULT_USER_ID = "";

  public static final Integer DEFAULT_CLIENT_TYPE = 0;

  public static final Integer DEFAULT_AREA_ID = 0;

  public static final ByteString DEFAULT_CHAT_ROOM_ID = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer biz_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString biz_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String user_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer client_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer area_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString chat_room_id;

  @WireField(
      tag = 7,
      adapter = "com.tencent.qt.base.protocol.chat_room.ChatRoomMsgInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final ChatRoomMsgInfo chat_msg;

  /**
   * Neither constructor checks for null, unlike Builder.build(). Callers must supply all seven
   * values themselves, because equals and hashCode call methods on every field.
   */
  public SendChatMsgReq(Integer biz_type, ByteString biz_id, String user_id, Integer client_type,
      Integer area_id, ByteString chat_room_id, ChatRoomMsgInfo chat_msg) {
    this(biz_type, biz_id, user_id, client_type, area_id, chat_room_id, chat_msg, ByteString.EMPTY);
  }

  public SendChatMsgReq(Integer biz_type, ByteString biz_id, String user_id, Integer client_type,
      Integer area_id, ByteString chat_room_id, ChatRoomMsgInfo chat_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.biz_type = biz_type;
    this.biz_id = biz_id;
    this.user_id = user_id;
    this.client_type = client_type;
    this.area_id = area_id;
    this.chat_room_id = chat_room_id;
    this.chat_msg = chat_msg;
  }

  /**
   * Copies all seven fields and the retained unknown bytes, so build() on the result gives a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.biz_type = biz_type;
    builder.biz_id = biz_id;
    builder.user_id = user_id;
    builder.client_type = client_type;
    builder.area_id = area_id;
    builder.chat_room_id = chat_room_id;
    builder.chat_msg = chat_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SendChatMsgReq)) return false;
    SendChatMsgReq o = (SendChatMsgReq) other;
    // The unknown fields take part in the comparison. Two requests whose seven fields match are
    // still unequal if they carry different unrecognised bytes.
    return unknownFields().equals(o.unknownFields())
        && biz_type.equals(o.biz_type)
        && biz_id.equals(o.biz_id)
        && user_id.equals(o.user_id)
        && client_type.equals(o.client_type)
        && area_id.equals(o.area_id)
        && chat_room_id.equals(o.chat_room_id)
        && chat_msg.equals(o.chat_msg);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // field is folded in as result * 37 + fieldHash, starting from the hash of the unknown fields.
    // A message whose hash really is 0 simply recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + biz_type.hashCode();
      result = result * 37 + biz_id.hashCode();
      result = result * 37 + user_id.hashCode();
      result = result * 37 + client_type.hashCode();
      result = result * 37 + area_id.hashCode();
      result = result * 37 + chat_room_id.hashCode();
      result = result * 37 + chat_msg.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each field is appended with a leading ", ". Replacing the first two characters then turns ",
    // biz_type=1, ..." into "SendChatMsgReq{biz_type=1, ...}".
    StringBuilder builder = new StringBuilder();
    builder.append(", biz_type=").append(biz_type);
    builder.append(", biz_id=").append(biz_id);
    builder.append(", user_id=").append(Internal.sanitize(user_id));
    builder.append(", client_type=").append(client_type);
    builder.append(", area_id=").append(area_id);
    builder.append(", chat_room_id=").append(chat_room_id);
    builder.append(", chat_msg=").append(chat_msg);
    return builder.replace(0, 2, "SendChatMsgReq{").append('}').toString();
  }

  /**
   * A mutable holder whose fields start as null. Each setter returns the builder so calls can be
   * chained.
   */
  public static final class Builder extends Message.Builder<SendChatMsgReq, Builder> {
    public Integer biz_type;

    public ByteString biz_id;

    public String user_id;

    public Integer client_type;

    public Integer area_id;

    public ByteString chat_room_id;

    public ChatRoomMsgInfo chat_msg;

    public Builder() {
    }

    public Builder biz_type(Integer biz_type) {
      this.biz_type = biz_type;
      return this;
    }

    public Builder biz_id(ByteString biz_id) {
      this.biz_id = biz_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder client_type(Integer client_type) {
      this.client_type = client_type;
      return this;
    }

    public Builder area_id(Integer area_id) {
      this.area_id = area_id;
      return this;
    }

    public Builder chat_room_id(ByteString chat_room_id) {
      this.chat_room_id = chat_room_id;
      return this;
    }

    public Builder chat_msg(ChatRoomMsgInfo chat_msg) {
      this.chat_msg = chat_msg;
      return this;
    }

    @Override
    public SendChatMsgReq build() {
      // Checks every field because all seven are REQUIRED. Each value is passed next to its name
      // so the thrown exception can list exactly which ones are null.
      if (biz_type == null
          || biz_id == null
          || user_id == null
          || client_type == null
          || area_id == null
          || chat_room_id == null
          || chat_msg == null) {
        throw Internal.missingRequiredFields(biz_type, "biz_type",
            biz_id, "biz_id",
            user_id, "user_id",
            client_type, "client_type",
            area_id, "area_id",
            chat_room_id, "chat_room_id",
            chat_msg, "chat_msg");
      }
      // Adds any bytes given to addUnknownFields, for example those collected while decoding, to
      // the new message.
      return new SendChatMsgReq(biz_type, biz_id, user_id, client_type, area_id, chat_room_id, chat_msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SendChatMsgReq extends ProtoAdapter<SendChatMsgReq> {
    ProtoAdapter_SendChatMsgReq() {
      // Uses the length-delimited encoding so the message can be nested as a byte block, with
      // proto2 semantics.
      super(FieldEncoding.LENGTH_DELIMITED, SendChatMsgReq.class, "type.googleapis.com/chatroommsgsvr_protos.SendChatMsgReq", Syntax.PROTO_2, null);
    }

    @Override
    public int encodedSize(SendChatMsgReq value) {
      // Must equal the number of bytes encode() writes. It sums the tag plus value size of each
      // field and the raw length of the unknown bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.biz_type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.biz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.client_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.area_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(6, value.chat_room_id)
          + ChatRoomMsgInfo.ADAPTER.encodedSizeWithTag(7, value.chat_msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendChatMsgReq value) throws IOException {
      // Fields are written in tag order 1 to 7, and the retained unknown bytes are appended
      // unchanged after them.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.biz_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.biz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.client_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.area_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.chat_room_id);
      ChatRoomMsgInfo.ADAPTER.encodeWithTag(writer, 7, value.chat_msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendChatMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. If a tag appears more than once, the
      // setter keeps only the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.biz_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.biz_id(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.client_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.area_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.chat_room_id(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.chat_msg(ChatRoomMsgInfo.ADAPTER.decode(reader)); break;
          default: {
            // The reader buffers unrecognised fields, and endMessageAndGetUnknownFields hands them
            // back so they survive a decode and re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Any required tag missing from the input makes build() throw, and that exception propagates
      // out of decode.
      return builder.build();
    }

    @Override
    public SendChatMsgReq redact(SendChatMsgReq value) {
      Builder builder = value.newBuilder();
      // chat_msg is redacted through its own adapter. The other six fields are copied unchanged,
      // and the unknown bytes are dropped.
      builder.chat_msg = ChatRoomMsgInfo.ADAPTER.redact(builder.chat_msg);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Defines a proto2 chat-room message with four required fields (sender id, sender name bytes,
 * content bytes, send time) and two optional ones (message id bytes, client send time), in the
 * form the Wire runtime expects. The nested adapter converts between messages and the wire format,
 * decoding tags into a fresh Builder and finishing with build, so decoded input that lacks a
 * required field fails just as a hand-built message would. Unrecognised tags are kept as unknown
 * fields, written back out on encode, and carried across copies by newBuilder.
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

public final class ChatRoomMsgInfo extends Message<ChatRoomMsgInfo, ChatRoomMsgInfo.Builder> {
  /**
   * Shared encoder and decoder for this type; the constructor passes it to the Message superclass,
   * which uses it for serialisation.
   */
  public static final ProtoAdapter<ChatRoomMsgInfo> ADAPTER = new ProtoAdapter_ChatRoomMsgInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Default values for each field; nothing in this class applies them, so a built message leaves
   * unset optional fields null rather than taking these values.
   */
  public static final String DEFAULT_SENDER_ID = "";

  public static final ByteString DEFAULT_SENDER_NAME = ByteString.EMPTY;

  public static final ByteString DEFAULT_MSG_CONTENT = ByteString.EMPTY;

  public static final Integer DEFAULT_SEND_TIMESTAMP = 0;

  public static final ByteString DEFAULT_MSG_ID = ByteString.EMPTY;

  public static final Long DEFAULT_CLIENT_SEND_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String sender_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString sender_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString msg_content;

  /**
   * Unsigned 32-bit on the wire but held in a signed Integer, so values above Integer.MAX_VALUE
   * read as negative: wire value 3000000000 arrives as -1294967296.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer send_timestamp;

  /**
   * Optional, so it may be null; equals, hashCode and toString all allow for that.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString msg_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long client_send_timestamp;

  public ChatRoomMsgInfo(String sender_id, ByteString sender_name, ByteString msg_content,
      Integer send_timestamp, ByteString msg_id, Long client_send_timestamp) {
    // Convenience form for messages with no unknown fields; neither constructor checks required
    // fields, only Builder.build does.
    this(sender_id, sender_name, msg_content, send_timestamp, msg_id, client_send_timestamp, ByteString.EMPTY);
  }

  public ChatRoomMsgInfo(String sender_id, ByteString sender_name, ByteString msg_content,
      Integer send_timestamp, ByteString msg_id, Long client_send_timestamp,
      ByteString unknownFields) {
    // Hands the adapter and the retained unknown bytes to the base class, which exposes the bytes
    // through unknownFields().
    super(ADAPTER, unknownFields);
    this.sender_id = sender_id;
    this.sender_name = sender_name;
    this.msg_content = msg_content;
    this.send_timestamp = send_timestamp;
    this.msg_id = msg_id;
    this.client_send_timestamp = client_send_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sender_id = sender_id;
    builder.sender_name = sender_name;
    builder.msg_content = msg_content;
    builder.send_timestamp = send_timestamp;
    builder.msg_id = msg_id;
    builder.client_send_timestamp = client_send_timestamp;
    // Copies unknown fields too, so a message rebuilt from this builder still re-encodes tags this
    // class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatRoomMsgInfo)) return false;
    ChatRoomMsgInfo o = (ChatRoomMsgInfo) other;
    // Required fields are compared with plain equals, which relies on build having made them
    // non-null; optional ones use the null-tolerant Internal.equals. Unknown fields take part, so
    // two messages with identical known values but different extra tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && sender_id.equals(o.sender_id)
        && sender_name.equals(o.sender_name)
        && msg_content.equals(o.msg_content)
        && send_timestamp.equals(o.send_timestamp)
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(client_send_timestamp, o.client_send_timestamp);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message where 0 means not yet computed, so a result
    // that happens to be 0 is recomputed on every call. Each step multiplies by 37 and adds the
    // next field's hash, with a null optional field adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + sender_id.hashCode();
      result = result * 37 + sender_name.hashCode();
      result = result * 37 + msg_content.hashCode();
      result = result * 37 + send_timestamp.hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (client_send_timestamp != null ? client_send_timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every part starts with ", " and the final replace swaps the first two characters for the
    // type name, so ", sender_id=a, ..." becomes "ChatRoomMsgInfo{sender_id=a, ...}". Null
    // optional fields are left out.
    StringBuilder builder = new StringBuilder();
    builder.append(", sender_id=").append(Internal.sanitize(sender_id));
    builder.append(", sender_name=").append(sender_name);
    builder.append(", msg_content=").append(msg_content);
    builder.append(", send_timestamp=").append(send_timestamp);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (client_send_timestamp != null) builder.append(", client_send_timestamp=").append(client_send_timestamp);
    return builder.replace(0, 2, "ChatRoomMsgInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_ChatRoomMsgInfo extends ProtoAdapter<ChatRoomMsgInfo> {
    ProtoAdapter_ChatRoomMsgInfo() {
      // Length-delimited as every message is, registered under this type URL with proto2 syntax.
      super(FieldEncoding.LENGTH_DELIMITED, ChatRoomMsgInfo.class, "type.googleapis.com/chatroommsgsvr_protos.ChatRoomMsgInfo", Syntax.PROTO_2, null);
    }

    @Override
    public int encodedSize(ChatRoomMsgInfo value) {
      // Total size is the sum of each tagged field's size plus the raw unknown bytes; Wire counts
      // a null optional field as zero bytes, so absent fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sender_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.sender_name)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.msg_content)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.send_timestamp)
          + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.msg_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.client_send_timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatRoomMsgInfo value) throws IOException {
      // Writes fields in tag order, then the retained unknown bytes verbatim; a null optional
      // field writes nothing.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sender_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.sender_name);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.msg_content);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.send_timestamp);
      ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.msg_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.client_send_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatRoomMsgInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites the
      // earlier value through its setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.sender_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.sender_name(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.msg_content(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.send_timestamp(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.msg_id(ProtoAdapter.BYTES.decode(reader)); break;
          case 6: builder.client_send_timestamp(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unknown tags are read and kept by the reader, then collected by
            // endMessageAndGetUnknownFields below instead of being dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Throws if any required field was absent from the input.
      return builder.build();
    }

    @Override
    public ChatRoomMsgInfo redact(ChatRoomMsgInfo value) {
      // No field here is marked redacted, so redaction keeps every known value and only drops the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ChatRoomMsgInfo, Builder> {
    /**
     * Public mutable fields mirror the message; they start null and each chained setter just
     * assigns one and returns the builder.
     */
    public String sender_id;

    public ByteString sender_name;

    public ByteString msg_content;

    public Integer send_timestamp;

    public ByteString msg_id;

    public Long client_send_timestamp;

    public Builder() {
    }

    public Builder sender_id(String sender_id) {
      this.sender_id = sender_id;
      return this;
    }

    public Builder sender_name(ByteString sender_name) {
      this.sender_name = sender_name;
      return this;
    }

    public Builder msg_content(ByteString msg_content) {
      this.msg_content = msg_content;
      return this;
    }

    public Builder send_timestamp(Integer send_timestamp) {
      this.send_timestamp = send_timestamp;
      return this;
    }

    public Builder msg_id(ByteString msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder client_send_timestamp(Long client_send_timestamp) {
      this.client_send_timestamp = client_send_timestamp;
      return this;
    }

    @Override
    public ChatRoomMsgInfo build() {
      // Only the four required fields are checked; missingRequiredFields builds an exception
      // naming those still null, e.g. sender_name and send_timestamp when both are unset.
      if (sender_id == null
          || sender_name == null
          || msg_content == null
          || send_timestamp == null) {
        throw Internal.missingRequiredFields(sender_id, "sender_id",
            sender_name, "sender_name",
            msg_content, "msg_content",
            send_timestamp, "send_timestamp");
      }
      // buildUnknownFields gathers whatever was added through addUnknownFields, as newBuilder and
      // decode do.
      return new ChatRoomMsgInfo(sender_id, sender_name, msg_content, send_timestamp, msg_id, client_send_timestamp, super.buildUnknownFields());
    }
  }
}

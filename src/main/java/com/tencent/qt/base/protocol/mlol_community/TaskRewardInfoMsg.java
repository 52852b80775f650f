/*
 * Wire message with three proto2 fields and a hand-written ProtoAdapter. encodedSize and encode
 * write tags 1 to 3 in the same order. decode reads them in any order into nullable locals before
 * building an immutable instance, and a field left null is absent.
 */
package com.tencent.qt.base.protocol.mlol_community;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

/**
 * The community task-reward broadcast's payload (proto2): result (1 = the reward was given),
 * the task's name and the reward's text. The code gives no tags; these are chosen in field order.
 */
public final class TaskRewardInfoMsg {
  public static final ProtoAdapter<TaskRewardInfoMsg> ADAPTER = new ProtoAdapter<TaskRewardInfoMsg>(
      FieldEncoding.LENGTH_DELIMITED, TaskRewardInfoMsg.class) {
    @Override
    public int encodedSize(TaskRewardInfoMsg value) {
      // Wire's encodedSizeWithTag counts a null value as zero bytes, matching encodeWithTag, which
      // writes nothing for null.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.task_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.reward_info);
    }

    @Override
    public void encode(ProtoWriter writer, TaskRewardInfoMsg value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.task_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reward_info);
    }

    @Override
    public TaskRewardInfoMsg decode(ProtoReader reader) throws IOException {
      Integer result = null;
      String taskName = null;
      String rewardInfo = null;
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // UINT32 decodes into a Java Integer, so a value above Integer.MAX_VALUE comes back
          // negative.
          case 1: result = ProtoAdapter.UINT32.decode(reader); break;
          case 2: taskName = ProtoAdapter.STRING.decode(reader); break;
          case 3: rewardInfo = ProtoAdapter.STRING.decode(reader); break;
          // Unknown tags are read and skipped, so messages with extra fields still decode.
          default: reader.readUnknownField(tag);
        }
      }
      // The unknown fields this returns are dropped, so re-encoding loses them.
      reader.endMessageAndGetUnknownFields(token);
      return new TaskRewardInfoMsg(result, taskName, rewardInfo);
    }

    @Override
    public TaskRewardInfoMsg redact(TaskRewardInfoMsg value) {
      // No field is marked redacted, so the same instance is returned.
      return value;
    }
  };

  public final Integer result;

  public final String task_name;

  public final String reward_info;

  public TaskRewardInfoMsg(Integer result, String task_name, String reward_info) {
    this.result = result;
    this.task_name = task_name;
    this.reward_info = reward_info;
  }
}

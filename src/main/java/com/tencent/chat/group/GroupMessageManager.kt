/*
 * Buffers incoming sessions and hands them to one background thread, which submits each as a
 * SessionDispatchTask to the shared executor. A single lock guards the pending queue, the cache
 * and the force-dispatch IDs, and wait/notifyAll on that lock wakes the thread. While paused, a
 * session whose ID is in the force set still enters the queue. Any other session is cached,
 * keeping only the latest per ID, and resume() passes the cached sessions straight to
 * groupSessionManager. The manager starts paused, so until resume() is called only forced sessions
 * reach the queue.
 */
package com.tencent.chat.group

import android.text.TextUtils
import com.tencent.chat.protocol.Session
import com.tencent.common.log.Logger
import com.tencent.mlol.thread.ThreadManager
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.Queue

/**
 * 群消息管理器：
 *  - 负责处理“暂停/恢复”消息分发逻辑
 *  - 管理待分发会话队列、暂存会话以及强制分发列表
 *  - 在后台线程中循环消费队列中的会话，交给 SessionDispatchTask 在线程池中执行
 */
class GroupMessageManager(
    internal val groupSessionManager: GroupSessionManager
) {
    companion object {
        // 消费队列轮询间隔（毫秒）
        private const val DISPATCH_CHECK_INTERVAL_MS = 3000L

        // 待分发队列长度超过该值时丢弃新会话
        private const val MAX_PENDING_QUEUE_SIZE = 10
    }

    // 用于 synchronized 和 wait/notifyAll 的锁对象
    private val lock = Object()

    // 标记当前是否被“暂停”状态
    @Volatile
    private var paused = true

    // 待分发会话队列：暂停时只有强制分发的会话才进队
    private val pendingQueue: Queue<Session> = LinkedList()

    // 暂存会话 Map：在暂停期间收到会话时，只保留最新一条，到恢复时再统一分发
    private val cachedSessions: MutableMap<String, Session> = HashMap()

    // 即使在暂停状态下，也需要强制分发的会话 ID 集合
    private val forceDispatchIds: MutableSet<String> = HashSet()

    // 启动后台线程：循环消费待分发队列
    init {
        // The thread is started from the constructor, and only an interrupt ends it.
        Thread(this@GroupMessageManager::runDispatchLoop).start()
    }

    /**
     * 移除指定会话在队列与缓存中的所有待分发消息。
     *
     * @param sessionId 会话 ID
     */
    fun removeSessionMsgs(sessionId: String?) {
        Logger.debug("GroupMessageManager", "removeMsg sessionId:$sessionId")
        // This returns for both null and empty IDs: null gives null != false, which is true, and
        // "" gives true != false. "g1" gives false != false, which is false, so it continues.
        if (sessionId?.isEmpty() != false) {
            return
        }

        synchronized(lock) {
            // 如果队列非空，就清理掉所有与 sessionId 相同的待分发会话
            if (!pendingQueue.isEmpty()) {
                val beginSize = pendingQueue.size
                // 将其它会话重新放回新队列中
                val newQueue: Queue<Session> = LinkedList()
                // The queue is rebuilt rather than removed from in place, and the other sessions
                // keep their original order.
                for (s in pendingQueue ) {
                    if (!TextUtils.equals(sessionId, s.sessionId)) {
                        newQueue.offer(s)
                    }
                }
                pendingQueue.clear()
                if (!newQueue.isEmpty()) {
                    pendingQueue.addAll(newQueue)
                }
                Logger.debug(
                    "GroupMessageManager",
                    "removeMsg size begin:$beginSize end:${pendingQueue.size}"
                )
            }
            // 同时清掉该会话在暂存缓存中的待分发消息
            cachedSessions.remove(sessionId)
        }
    }

    /**
     * 暂停消息分发：
     *  - 后续新收到的会话只暂存在 cachedSessions 中，只保留最新一条
     *  - 清空待分发队列与暂存缓存中的现有会话
     */
    fun pause() {
        Logger.debug("GroupMessageManager", "pause")
        synchronized(lock) {
            // Everything queued before the pause is dropped, including sessions queued by
            // force-dispatch.
            paused = true
            // 清空当前待分发队列
            pendingQueue.clear()
            // 暂存缓存也一并清空
            cachedSessions.clear()
        }
    }

    /**
     * 恢复消息分发：
     *  - 在线程池中将暂存缓存中的会话逐条交给 groupSessionManager 分发
     *  - 通知后台线程恢复消费
     */
    fun resume() {
        Logger.debug("GroupMessageManager", "resume")
        synchronized(lock) {
            // paused is cleared before notifyAll, so the woken loop sees its wait condition fail
            // and starts draining.
            paused = false
            // 唤醒后台线程（以便立即消费队列）
            lock.notifyAll()
            // 恢复时，将缓存中的会话逐条交给 groupSessionManager.dispatch(...) 直接分发
            ThreadManager.getInstance().getExecutor().execute {
                for (session in cachedSessions.values) {
                    groupSessionManager.dispatch(session)
                }
                cachedSessions.clear()
            }
        }
    }

    /**
     * 标记强制分发的会话 ID，在暂停状态下也会即时加入待分发队列。
     *
     * @param sessionId 会话 ID
     */
    fun addForceDispatchSession(sessionId: String) {
        Logger.debug("GroupMessageManager", "addForceDispatchSession sessionId:$sessionId")
        synchronized(lock) {
            // A set, so adding the same ID twice has no further effect.
            forceDispatchIds.add(sessionId)
        }
    }

    /**
     * 移除强制分发标记，若之前有缓存会话，不会自动从 cachedSessions 中删除，
     * 仅停止对该 sessionId 的“强制分发”优先级。
     *
     * @param sessionId 会话 ID
     */
    fun removeForceDispatchSession(sessionId: String) {
        Logger.debug("GroupMessageManager", "removeForceDispatchSession sessionId:$sessionId")
        synchronized(lock) {
            forceDispatchIds.remove(sessionId)
        }
    }

    /**
     * 将新会话加入消息分发队列或缓存中：
     *   - 如果当前是“暂停”状态，并且该 sessionId 不在 forceDispatchIds 中 → 仅缓存到 cachedSessions（只保留最新一条）
     *   - 如果当前是“非暂停”状态，或者 sessionId 在 forceDispatchIds 中 → 则入 pendingQueue（先进先出）以等待分发
     *
     * @param session 待分发的会话对象
     */
    fun enqueueSession(session: Session) {
        // Sessions with a null ID share the "" key, so they share one cache slot and are forced
        // only if "" was added.
        val sessionId = session.sessionId ?: ""

        // 如果当前处于暂停状态，新来的会话只保留“最新一条”，除非它在强制分发列表中
        if (paused) {
            synchronized(lock) {
                if (forceDispatchIds.contains(sessionId)) {
                    // 强制分发：虽暂停，也加入待分发队列
                    Logger.debug(
                        "GroupMessageManager",
                        "productOnce forceDispatch sessionId:$sessionId"
                    )
                    pendingQueue.offer(session)
                    lock.notifyAll()
                    return
                }
            }
            // 暂存到缓存中，以 sessionId 为 key 只保留最新一条
            cachedSessions[sessionId] = session
            return
        }

        // 非暂停状态下：先检查待分发队列长度是否已达上限
        synchronized(lock) {
            if (paused) {
                // 在等待锁期间，可能已经又变成暂停状态，需二次判断
                if (forceDispatchIds.contains(sessionId)) {
                    pendingQueue.offer(session)
                    lock.notifyAll()
                } else {
                    cachedSessions[sessionId] = session
                }
                return
            }

            // 不在暂停状态下，如果队列长度已超过上限，则丢弃该新会话
            if (pendingQueue.size > MAX_PENDING_QUEUE_SIZE) {
                return
            }

            // 否则正常加入待分发队列，等待后台线程消费
            pendingQueue.offer(session)
            lock.notifyAll()
        }
    }

    /**
     * 后台消费线程：不断检查 paused 状态与 pendingQueue
     *   - 在 sleep 之前加锁并处理从队列取出的会话
     */
    private fun runDispatchLoop() {
        while (true) {
            // 进入 synchronized 区域后先检查暂停和队列是否为空
            synchronized(lock) {
                // 如果处于“暂停”状态且队列为空，则阻塞等待
                while (paused && pendingQueue.isEmpty()) {
                    try {
                        lock.wait()
                    } catch (e: InterruptedException) {
                        // Restoring the interrupt flag and returning ends the dispatch thread for
                        // good.
                        Thread.currentThread().interrupt()
                        return
                    }
                }

                // 队列非空，循环取出所有待分发的会话，并提交给 SessionDispatchTask 执行
                while (!pendingQueue.isEmpty()) {
                    val session = pendingQueue.poll()
                    if (session != null) {
                        ThreadManager.getInstance().getExecutor().execute(SessionDispatchTask(session, this))
                        Logger.info(
                            "GroupMessageManager",
                            "consume session = $session, queue size = ${pendingQueue.size}"
                        )
                    }
                }
                // 全部取完后，notifyAll
                lock.notifyAll()
            }

            // 休眠一段时间后再进入下一轮消费
            try {
                // Sleeping outside the synchronized block keeps enqueueSession and the other
                // methods from blocking during the interval.
                Thread.sleep(DISPATCH_CHECK_INTERVAL_MS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                return
            }
        }
    }
}

/*
 * Creates tasks in memory, but only for QR codes that a box in the shared BoxesService holds. Ids
 * are list size plus one, so the first task gets 1.
 */
package com.belneren.domain.service.task

import com.belneren.data.model.task.TaskResponse
import com.belneren.domain.service.box.BoxesService
import com.belneren.exception.base.InfoException

class TasksService(private val boxesService: BoxesService) {
    private val tasks = mutableListOf<TaskResponse>()

    fun addTask(qrCode: String): TaskResponse {
        if (boxesService.getBoxes().none { it.qrCode == qrCode })
            throw InfoException("No box with qr code $qrCode")

        return TaskResponse(tasks.size + 1, qrCode).also { tasks += it }
    }
}

/*
 * Keeps boxes in memory in insertion order. addBox sets the id to list size plus one, so the third
 * box gets 3; updateBox replaces the box with a matching id.
 */
package com.belneren.domain.service.box

import com.belneren.data.model.box.Box
import com.belneren.exception.base.InfoException

class BoxesService {
    private val boxes = mutableListOf<Box>()

    fun getBoxes(): List<Box> = boxes.toList()

    fun addBox(box: Box): Box = box.copy(id = boxes.size + 1).also { boxes += it }

    fun updateBox(box: Box): Box {
        val index = boxes.indexOfFirst { it.id == box.id }
        if (index == -1) throw InfoException("No box with id ${box.id}")

        boxes[index] = box
        return box
    }
}

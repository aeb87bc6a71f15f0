/*
 * Tests that LogImpl writes messages into a tree of OperationStatus nodes. Each StartSection opens
 * a child node, and later messages go under it until the try-with-resources block closes it. The
 * worst severity rolls up to the section and to the root. The second test checks that Log.get()
 * follows the most recently created GenericXPathContextImpl.
 */
package com.welnovik.asr.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.xpath.CurrentContext;
import dreisoft.tresos.datamodel2.data.DataModel;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;

import eb.tresos.generic.EcuConfigGeneric;
import eb.tresos.generic.GenericXPathContextImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LogTest {

    @Test
    void writesNestedSectionsIntoTheStatusTree() {
        LogImpl log = new LogImpl(APIOperationStatus.getOkStatus());
        log.Info("start %d", 1);
        // The formatted text "outer section" becomes the section's message. Warning is called on
        // the root object, yet it lands inside the section, so messages follow the innermost open
        // section and not the object they are called on.
        try (Log outer = log.StartSection("outer %s", "section")) {
            log.Warning("careful");
            // A section opened from another section nests one level deeper. Closing it sends the
            // next message back to the outer section.
            try (Log inner = outer.StartSection("inner")) {
                log.Info("deep");
            }
            log.Info("back in outer");
        }
        log.Info("end");
        // A warning alone does not make the log report not ok.
        assertTrue(log.isOk());

        // Index 1 is used because the root's children are "start 1", "outer section" and "end", so
        // the section node itself is the second child.
        OperationStatus outer = log.getOperationStatus().getChilds().get(1);
        // toString indents each nesting level by two spaces below its section's message.
        assertEquals("outer section\n  careful\n  inner\n    deep\n  back in outer", outer.toString());
        assertEquals(List.of("Generic_WARNING", "Generic_INFO", "Generic_INFO"),
                outer.getChilds().stream().map(OperationStatus::getCode).collect(Collectors.toList()));
        assertEquals(List.of("start 1", "outer section", "end"), log.getOperationStatus().getChilds().stream()
                .map(OperationStatus::getMessage).collect(Collectors.toList()));
        // The one warning under the outer section lifts the root's maximum severity to 2.
        assertEquals(2, log.getOperationStatus().getMaxSeverity());

        // Here an error inside a section marks both the section and the root as not ok. "checks"
        // is the fourth root child, index 3, and its first child is the error.
        try (Log section = log.StartSection("checks")) {
            log.Error("failed: %s", "x");
            assertFalse(section.isOk());
        }
        assertFalse(log.isOk());
        assertEquals(4, log.getOperationStatus().getChilds().get(3).getChilds().get(0).getMaxSeverity());
    }

    @Test
    void getGivesTheRootLogOfTheLatestContext() {
        GenericXPathContextImpl<EcuConfigGeneric> first = newContext();
        // The root log of a context is returned by Log.get() right after that context is created.
        assertSame(first.Log(), Log.get());
        GenericXPathContextImpl<EcuConfigGeneric> second = newContext();
        // Creating a second context switches Log.get() to the new root, so the first context's log
        // is no longer returned.
        assertSame(second.Log(), Log.get());
        assertNotSame(first.Log(), Log.get());
    }

    static GenericXPathContextImpl<EcuConfigGeneric> newContext() {
        // Builds a context over an empty DataModel, which is enough for Log.get() to switch.
        return new GenericXPathContextImpl<>(new CurrentContext(new DCtxt(new DataModel())), EcuConfigGeneric.class);
    }
}

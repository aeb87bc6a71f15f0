/*
 * Tests CsvTable loading. A table subclass names its row type, a CsvRow whose CsvCol* fields are
 * matched to columns by field name, by CsvColName, by CsvColIndex, or after a header row set with
 * CsvTableHeaderRow. Further annotations mark columns optional, allow empty cells, give defaults,
 * enum types and hex or binary number formats. load parses a stream into typed rows, keeps rows
 * with bad cells, logs each bad cell and returns false. Enum cells match a constant name or one of
 * its aliases from EnumWithAlias.
 */
package com.welnovik.asr.generic.util.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnovik.asr.generic.LogImpl;
import com.welnovik.asr.generic.util.csv.annotations.CsvAllowEmpty;
import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;
import com.welnovik.asr.generic.util.csv.annotations.CsvColEnumType;
import com.welnovik.asr.generic.util.csv.annotations.CsvColIndex;
import com.welnovik.asr.generic.util.csv.annotations.CsvColName;
import com.welnovik.asr.generic.util.csv.annotations.CsvIsOptional;
import com.welnovik.asr.generic.util.csv.annotations.CsvNumberFormat;
import com.welnovik.asr.generic.util.csv.annotations.CsvTableHeaderRow;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CsvTableTest {

    /**
     * Keeps its aliases in its own field and overrides getAlias. The tests read "sig" and "s" as
     * SIGNAL and "frm" as FRAME.
     */
    enum Kind implements CsvColEnum.EnumWithAlias {
        SIGNAL("sig", "s"), FRAME("frm");

        final List<String> alias;

        Kind(String... alias) {
            this.alias = Arrays.asList(alias);
        }

        @Override
        public List<String> getAlias() {
            return alias;
        }
    }

    /**
     * Registers aliases through the interface's initAlias, with no field or getAlias of its own.
     * readsAliasesPerConstantAndBinaryNumbers checks that "tx" and "output" still resolve to OUT.
     */
    enum Dir implements CsvColEnum.EnumWithAlias {
        IN("rx", "input"), OUT("tx", "output");

        Dir(String... alias) {
            initAlias(alias);
        }
    }

    /**
     * Carries no CsvColEnumType, so the enum type has to come from the Kind type argument. Signals
     * reads "SIGNAL" and "frm" through it.
     */
    static class KindCol extends CsvColEnum<Signals.Row, Kind> {
    }

    static class Signals extends CsvTable<Signals.Row> {
        Signals() {
            super(";");
        }

        static class Row extends CsvRow {
            /**
             * Has no CsvColName, so it matches the column headed "name".
             */
            CsvColString<Row> name;
            @CsvColName(name = "Id") CsvColInteger<Row> id;
            @CsvColName(name = "Mask") CsvColLong<Row> mask;
            @CsvColName(name = "Big") CsvColBigInteger<Row> big;
            @CsvColName(name = "Factor") CsvColDouble<Row> factor;
            @CsvColName(name = "Enabled") CsvColBoolean<Row> enabled;
            @CsvColName(name = "Kind") KindCol kind;
            /**
             * CsvAllowEmpty lets row B's blank comment read as null without a logged error.
             */
            @CsvColName(name = "Comment") @CsvAllowEmpty CsvColString<Row> comment;
        }
    }

    /**
     * The header is the third line, index 2. Lines above it are skipped, and data starts on the
     * line after it.
     */
    @CsvTableHeaderRow(index = 2)
    static class Located extends CsvTable<Located.Row> {
        Located() {
            super(",");
        }

        static class Row extends CsvRow {
            CsvColString<Row> name;
            /**
             * The column is taken by position, 0-based, so index 2 is the third column, whatever
             * its header says.
             */
            @CsvColIndex(index = 2) CsvColString<Row> third;
            @CsvColName(name = "Value") CsvColInteger<Row> value;
            /**
             * An optional column that is absent takes its default, so every row reads 5.
             */
            @CsvIsOptional @CsvColDefault(_long = 5) CsvColLong<Row> missing;
            /**
             * Optional with no default, so the absent column reads null and causes no error.
             */
            @CsvIsOptional @CsvAllowEmpty CsvColDouble<Row> absent;
        }
    }

    static class Cells extends CsvTable<Cells.Row> {
        Cells() {
            super(";");
        }

        static class Row extends CsvRow {
            /**
             * When a cell is empty, flag reads true and num reads 7 from their defaults, as in the
             * third readsCells case.
             */
            @CsvColDefault(_boolean = true) CsvColBoolean<Row> flag;
            @CsvColDefault(_int = 7) CsvColInteger<Row> num;
            /**
             * The hex format reads "ff" as 255 without a prefix and still accepts "0x10" as 16. An
             * empty cell reads null.
             */
            @CsvNumberFormat(format = CsvNumberFormat.NumberFormat.hex) @CsvAllowEmpty CsvColLong<Row> hex;
            @CsvColEnumType(type = Kind.class) CsvColEnum<Row, Kind> kind;
        }
    }

    static class Ports extends CsvTable<Ports.Row> {
        Ports() {
            super(";");
        }

        static class Row extends CsvRow {
            /**
             * The binary format reads "101" as 5 and "11" as 3, and also accepts "0b0101". mask
             * has no format and still reads "0b11" as 3 and "0x10" as 16.
             */
            @CsvColEnumType(type = Dir.class) CsvColEnum<Row, Dir> dir;
            @CsvNumberFormat(format = CsvNumberFormat.NumberFormat.bin) CsvColInteger<Row> bits;
            CsvColLong<Row> mask;
        }
    }

    /**
     * JUnit creates a new test instance for each test method and each parameterized case, so every
     * test starts with an ok log.
     */
    final LogImpl log = new LogImpl(APIOperationStatus.getOkStatus());

    boolean load(CsvTable<?> table, String csv) {
        return table.load(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)), log);
    }

    @Test
    void loadsTypedRowsAndLogsBadCells() {
        Signals table = new Signals();
        // The result is false because row C has bad cells, yet all three rows are still kept.
        assertFalse(load(table, "name;Id;Mask;Big;Factor;Enabled;Kind;Comment\n"
                + "A;1;0xFF;123456789012345678901234567890;1.5;true;SIGNAL;x\n"
                + "B;0x10;7;0x1F;-2;false;frm;\n"
                + "C;oops;;1;0.5;true;sig;\n"));

        List<Signals.Row> rows = table.getRows();
        assertEquals(3, rows.size());
        Signals.Row a = rows.get(0), b = rows.get(1), c = rows.get(2);
        assertEquals(List.of("A", 1, 255L, new BigInteger("123456789012345678901234567890"), 1.5, true, Kind.SIGNAL, "x"),
                Arrays.asList(a.name.getValue(), a.id.getValue(), a.mask.getValue(), a.big.getValue(),
                        a.factor.getValue(), a.enabled.getValue(), a.kind.getValue(), a.comment.getValue()));
        // Row B shows the conversions: "0x10" becomes 16, the BigInteger column reads "0x1F" as
        // 31, "-2" becomes -2.0, the alias "frm" becomes FRAME, and the blank comment becomes
        // null.
        assertEquals(Arrays.asList("B", 16, 7L, BigInteger.valueOf(31), -2.0, false, Kind.FRAME, null),
                Arrays.asList(b.name.getValue(), b.id.getValue(), b.mask.getValue(), b.big.getValue(),
                        b.factor.getValue(), b.enabled.getValue(), b.kind.getValue(), b.comment.getValue()));
        // "oops" is not a number and the Mask cell is empty without CsvAllowEmpty, so both read
        // null while the other cells still load.
        assertEquals(Arrays.asList("C", null, null, Kind.SIGNAL), Arrays.asList(c.name.getValue(), c.id.getValue(),
                c.mask.getValue(), c.kind.getValue()));
        // validate is false only for row C, the row holding the bad cells.
        assertEquals(List.of(true, true, false), rows.stream().map(CsvRow::validate).collect(Collectors.toList()));

        assertFalse(log.isOk());
        // The load section is the root's first child. Value checks sit in its second child.
        OperationStatus values = log.getOperationStatus().getChilds().get(0).getChilds().get(1);
        assertEquals("Loading and Validating values", values.getMessage());
        // Both bad cells are in row C, so both messages carry the same number. distinct keeps each
        // message once.
        assertEquals(List.of("Invalid cell value : 3 = 'oops'", "Invalid cell value : 3 = '<Empty>'"),
                values.getChilds().stream().filter(s -> !s.isOk()).map(OperationStatus::getMessage).distinct()
                        .collect(Collectors.toList()));
    }

    @Test
    void locatesColumnsByNameIndexAndHeaderRow() {
        Located table = new Located();
        // The header " Value ,NAME,x" still matches Value and name, so header matching ignores
        // surrounding spaces and letter case. The cell "0x1F" then reads as 31.
        assertTrue(load(table, "exported by a tool\n\n Value ,NAME,x\n0x1F,a,z\n12,b,y\n"));
        assertTrue(log.isOk());
        assertEquals(List.of("a,z,31,5,null", "b,y,12,5,null"), table.getRows().stream()
                .map(r -> r.name.getValue() + "," + r.third.getValue() + "," + r.value.getValue() + ","
                        + r.missing.getValue() + "," + r.absent.getValue())
                .collect(Collectors.toList()));

        // the header row is the third line: a mandatory column missing there is an error
        assertFalse(load(new Located(), "Value,name\n\nname,x,y\na,b,c\n"));
        // The log is shared across both loads, so the earlier successful load adds no error to
        // this message.
        assertTrue(log.getOperationStatus().toString().contains("Mandatory column not found: 'Value'"));
    }

    /**
     * Each case gives the data line, then the expected flag, num, hex and kind, then the expected
     * load result. "False" reads as false, so boolean parsing ignores case. "yes", "1.5" as an
     * integer, "zz" as hex and "x" as a Kind each read null and make the load fail.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "true;12;ff;SIGNAL   | true,12,255,SIGNAL | true",
            "False;0x1F;0x10;frm | false,31,16,FRAME  | true",
            ";;;s                | true,7,null,SIGNAL | true",
            "yes;1;1;FRAME       | null,1,1,FRAME     | false",
            "TRUE;1.5;zz;x       | true,null,null,null | false" })
    void readsCells(String line, String values, boolean ok) {
        Cells table = new Cells();
        // The return value of load and the state of the log are expected to agree.
        assertEquals(ok, load(table, "flag;num;hex;kind\n" + line + "\n"));
        assertEquals(ok, log.isOk());
        Cells.Row row = table.getRows().get(0);
        assertEquals(values, row.flag.getValue() + "," + row.num.getValue() + "," + row.hex.getValue() + ","
                + row.kind.getValue());
    }

    @Test
    void readsAliasesPerConstantAndBinaryNumbers() {
        Ports table = new Ports();
        // Aliases resolve per constant: "tx" and "output" give OUT, while the constant name IN
        // also works.
        assertTrue(load(table, "dir;bits;mask\nIN;0b0101;0b11\ntx;101;7\noutput;11;0x10\n"));
        assertEquals(List.of("IN,5,3", "OUT,5,7", "OUT,3,16"), table.getRows().stream()
                .map(r -> r.dir.getValue() + "," + r.bits.getValue() + "," + r.mask.getValue())
                .collect(Collectors.toList()));
    }
}

/*
 * Maps the InstrCompany model onto a Realm table named class_InstrCompany, whose 21 columns are
 * keyed by the nullable string accreditEnterpriseName. InstrCompanyColumnInfo resolves each
 * column's index once per schema. Each managed proxy pairs that column info with a ProxyState
 * holding its Realm and row, and every realmGet$ and realmSet$ accessor reads or writes that row
 * after checking that the Realm is still valid. Static helpers bring data in from a JSONObject,
 * from a JsonReader, from unmanaged objects by copy or update, and by direct native inserts;
 * createDetachedCopy brings it back out as plain objects. validateTable compares an existing
 * file's table with the expected layout and returns the column indices the accessors use.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import cn.brilelix.partybuild.data.instructor.InstrCompany;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstrCompanyRealmProxy extends InstrCompany
    implements RealmObjectProxy, InstrCompanyRealmProxyInterface {

    /**
     * Holds the column index of each of the 21 persisted fields. Indices are looked up by column
     * name, so the accessors do not depend on where a column sits in the file. The two copy
     * methods produce duplicates that carry the same indices.
     */
    static final class InstrCompanyColumnInfo extends ColumnInfo {
        /**
         * One index per persisted field, filled by name in the table constructor and copied field
         * by field in copy(src, dst); the declaration order matches FIELD_NAMES and the schema
         * builder.
         */
        long idIndex;
        long guideInfoIdIndex;
        long partyOrganIdIndex;
        long organizationChartIndex;
        long partyOrganNameIndex;
        long partyMemberIdIndex;
        long partyMemberNameIndex;
        long phoneIndex;
        long accreditDateIndex;
        long accreditEnterpriseIdIndex;
        /**
         * Index of the primary-key column. validateTable compares it with table.getPrimaryKey(),
         * and the key's setter never writes through it on a proxy.
         */
        long accreditEnterpriseNameIndex;
        long accreditEnterpriseListIndex;
        long objectWeekEffectGuidesIndex;
        long objectWeekShouldGuidesIndex;
        long objectYearEffectGuidesIndex;
        long objectYearShouldGuidesIndex;
        long objectYearGuidesIndex;
        long objectWeekFinishRateIndex;
        long objectYearFinishRateIndex;
        long instrucatorIndex;
        long sortLettersIndex;

        /**
         * Resolves all 21 indices from the given table, passing each column's expected type along
         * with its name. The 21 given to super matches the number of addColumnDetails calls below,
         * so adding a field means raising that count, adding a call here and adding a line in
         * copy(src, dst).
         */
        InstrCompanyColumnInfo(SharedRealm realm, Table table) {
            super(21);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            this.guideInfoIdIndex = addColumnDetails(table, "guideInfoId", RealmFieldType.STRING);
            this.partyOrganIdIndex = addColumnDetails(table, "partyOrganId", RealmFieldType.INTEGER);
            this.organizationChartIndex = addColumnDetails(table, "organizationChart", RealmFieldType.STRING);
            this.partyOrganNameIndex = addColumnDetails(table, "partyOrganName", RealmFieldType.STRING);
            this.partyMemberIdIndex = addColumnDetails(table, "partyMemberId", RealmFieldType.INTEGER);
            this.partyMemberNameIndex = addColumnDetails(table, "partyMemberName", RealmFieldType.STRING);
            this.phoneIndex = addColumnDetails(table, "phone", RealmFieldType.STRING);
            this.accreditDateIndex = addColumnDetails(table, "accreditDate", RealmFieldType.STRING);
            this.accreditEnterpriseIdIndex = addColumnDetails(table, "accreditEnterpriseId", RealmFieldType.STRING);
            this.accreditEnterpriseNameIndex = addColumnDetails(table, "accreditEnterpriseName", RealmFieldType.STRING);
            this.accreditEnterpriseListIndex = addColumnDetails(table, "accreditEnterpriseList", RealmFieldType.STRING);
            // The five count-like columns from here on are INTEGER and back the int accessors, so
            // each read narrows a stored long to int.
            this.objectWeekEffectGuidesIndex = addColumnDetails(table, "objectWeekEffectGuides", RealmFieldType.INTEGER);
            this.objectWeekShouldGuidesIndex = addColumnDetails(table, "objectWeekShouldGuides", RealmFieldType.INTEGER);
            this.objectYearEffectGuidesIndex = addColumnDetails(table, "objectYearEffectGuides", RealmFieldType.INTEGER);
            this.objectYearShouldGuidesIndex = addColumnDetails(table, "objectYearShouldGuides", RealmFieldType.INTEGER);
            this.objectYearGuidesIndex = addColumnDetails(table, "objectYearGuides", RealmFieldType.INTEGER);
            this.objectWeekFinishRateIndex = addColumnDetails(table, "objectWeekFinishRate", RealmFieldType.STRING);
            this.objectYearFinishRateIndex = addColumnDetails(table, "objectYearFinishRate", RealmFieldType.STRING);
            this.instrucatorIndex = addColumnDetails(table, "instrucator", RealmFieldType.STRING);
            this.sortLettersIndex = addColumnDetails(table, "sortLetters", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: the base copies its own state according to the mutable flag, then
         * copy(src, this) fills in the 21 index fields, which otherwise would stay at their
         * default of 0.
         */
        InstrCompanyColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance that carries the same indices, passing the mutable flag through
         * to the base copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new InstrCompanyColumnInfo(this, mutable);
        }

        /**
         * Overwrites every index field of dst with the one from src. Both arguments must be
         * InstrCompanyColumnInfo or the casts throw ClassCastException. A field missing from this
         * list would keep 0 in a fresh copy, so its accessors would read column 0 instead of its
         * own.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final InstrCompanyColumnInfo src = (InstrCompanyColumnInfo) rawSrc;
            final InstrCompanyColumnInfo dst = (InstrCompanyColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.guideInfoIdIndex = src.guideInfoIdIndex;
            dst.partyOrganIdIndex = src.partyOrganIdIndex;
            dst.organizationChartIndex = src.organizationChartIndex;
            dst.partyOrganNameIndex = src.partyOrganNameIndex;
            dst.partyMemberIdIndex = src.partyMemberIdIndex;
            dst.partyMemberNameIndex = src.partyMemberNameIndex;
            dst.phoneIndex = src.phoneIndex;
            dst.accreditDateIndex = src.accreditDateIndex;
            dst.accreditEnterpriseIdIndex = src.accreditEnterpriseIdIndex;
            dst.accreditEnterpriseNameIndex = src.accreditEnterpriseNameIndex;
            dst.accreditEnterpriseListIndex = src.accreditEnterpriseListIndex;
            dst.objectWeekEffectGuidesIndex = src.objectWeekEffectGuidesIndex;
            dst.objectWeekShouldGuidesIndex = src.objectWeekShouldGuidesIndex;
            dst.objectYearEffectGuidesIndex = src.objectYearEffectGuidesIndex;
            dst.objectYearShouldGuidesIndex = src.objectYearShouldGuidesIndex;
            dst.objectYearGuidesIndex = src.objectYearGuidesIndex;
            dst.objectWeekFinishRateIndex = src.objectWeekFinishRateIndex;
            dst.objectYearFinishRateIndex = src.objectYearFinishRateIndex;
            dst.instrucatorIndex = src.instrucatorIndex;
            dst.sortLettersIndex = src.sortLettersIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set only by realm$injectObjectContext; until then it is null and any accessor call throws
     * NullPointerException.
     */
    private InstrCompanyColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm and row and tracks whether construction has finished. It is
     * created once per instance by realm$injectObjectContext.
     */
    private ProxyState<InstrCompany> proxyState;
    /**
     * Read-only list of the 21 persisted field names in column order, returned by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Kept in the same order as the column info fields and the schema builder so that all
        // three describe the same 21 fields.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("guideInfoId");
        fieldNames.add("partyOrganId");
        fieldNames.add("organizationChart");
        fieldNames.add("partyOrganName");
        fieldNames.add("partyMemberId");
        fieldNames.add("partyMemberName");
        fieldNames.add("phone");
        fieldNames.add("accreditDate");
        fieldNames.add("accreditEnterpriseId");
        fieldNames.add("accreditEnterpriseName");
        fieldNames.add("accreditEnterpriseList");
        fieldNames.add("objectWeekEffectGuides");
        fieldNames.add("objectWeekShouldGuides");
        fieldNames.add("objectYearEffectGuides");
        fieldNames.add("objectYearShouldGuides");
        fieldNames.add("objectYearGuides");
        fieldNames.add("objectWeekFinishRate");
        fieldNames.add("objectYearFinishRate");
        fieldNames.add("instrucator");
        fieldNames.add("sortLetters");
        // Wrapped as unmodifiable, so any caller that tries to add to or remove from the shared
        // list gets UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private. The helpers in this class call it only after filling
     * BaseRealm.objectContext for the current thread. proxyState must already be non-null when
     * this body runs, so realm$injectObjectContext has to run earlier in construction. Marking
     * construction finished switches the setters from their default-value path to direct row
     * writes.
     */
    InstrCompanyRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills this proxy's state from the thread-local object context the first time it is called.
     */
    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per proxy: a second call sees proxyState already set and returns
        // without reading the context.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that objectContext.set(...) filled just before new
        // InstrCompanyRealmProxy() in this class's helpers. Its realm, row, column info,
        // default-value flag and excluded fields become this proxy's state.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Unchecked cast: the context must hold column info for InstrCompany, or this throws
        // ClassCastException.
        this.columnInfo = (InstrCompanyColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<InstrCompany>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Every objectContext.set call in this class passes false here, so values assigned while
        // such a proxy is still under construction are dropped instead of written to the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Throws if the Realm is closed or used from another thread. The column stores a long and the
     * cast narrows it, so a stored 4294967297 (2^32 + 1) would read back as 1.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Two paths. While under construction, a value is written only if defaults are accepted, and
     * then through the table with the trailing default flag set to true; otherwise it is
     * discarded, so a value assigned during construction cannot replace what the row was created
     * with. After construction the Realm is validated and the int is widened to long and stored in
     * the row.
     */
    @Override
    public void realmSet$id(int value) {
        // isUnderConstruction stays true until the constructor body calls setConstructionFinished.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes through the table by row index, and the trailing true marks the value as a
            // default.
            row.getTable().setLong(columnInfo.idIndex, row.getIndex(), value, true);
            return;
        }

        // Outside construction an invalid Realm throws before anything is written.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    /**
     * Returns null when the column holds null, which the nullable schema entry for this field
     * allows.
     */
    @Override
    public String realmGet$guideInfoId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.guideInfoIdIndex);
    }

    /**
     * Same construction rule as realmSet$id, but null is stored with setNull rather than passed to
     * setString, in both the default-value path and the normal path.
     */
    @Override
    public void realmSet$guideInfoId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null default becomes a real null in the column, still flagged as a default by the
            // trailing true.
            if (value == null) {
                row.getTable().setNull(columnInfo.guideInfoIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.guideInfoIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // In the normal path null clears the column; any other string, including an empty one,
        // replaces it.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.guideInfoIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.guideInfoIdIndex, value);
        }
    }

    /**
     * Same narrowing read as realmGet$id, applied to the partyOrganId column.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$partyOrganId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.partyOrganIdIndex);
    }

    /**
     * Same two-path write as realmSet$id, on partyOrganId; the int widens to long for storage.
     */
    @Override
    public void realmSet$partyOrganId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.partyOrganIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.partyOrganIdIndex, value);
    }

    /**
     * Plain nullable string read of organizationChart after the validity check.
     */
    @Override
    public String realmGet$organizationChart() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.organizationChartIndex);
    }

    /**
     * Nullable string write with the same construction and null handling as realmSet$guideInfoId.
     */
    @Override
    public void realmSet$organizationChart(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.organizationChartIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.organizationChartIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.organizationChartIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.organizationChartIndex, value);
        }
    }

    /**
     * Nullable string read of partyOrganName.
     */
    @Override
    public String realmGet$partyOrganName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.partyOrganNameIndex);
    }

    /**
     * Nullable string write of partyOrganName; during construction it is ignored unless defaults
     * are accepted.
     */
    @Override
    public void realmSet$partyOrganName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.partyOrganNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.partyOrganNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.partyOrganNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.partyOrganNameIndex, value);
        }
    }

    /**
     * Narrowing int read of partyMemberId, as in realmGet$id.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$partyMemberId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.partyMemberIdIndex);
    }

    /**
     * Same two-path int write as realmSet$id, on partyMemberId.
     */
    @Override
    public void realmSet$partyMemberId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.partyMemberIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.partyMemberIdIndex, value);
    }

    /**
     * Nullable string read of partyMemberName.
     */
    @Override
    public String realmGet$partyMemberName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.partyMemberNameIndex);
    }

    /**
     * Nullable string write of partyMemberName, following the guideInfoId pattern.
     */
    @Override
    public void realmSet$partyMemberName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.partyMemberNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.partyMemberNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.partyMemberNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.partyMemberNameIndex, value);
        }
    }

    /**
     * Nullable string read of phone; the value is returned exactly as stored.
     */
    @Override
    public String realmGet$phone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.phoneIndex);
    }

    /**
     * Nullable string write of phone; null clears the column through setNull.
     */
    @Override
    public void realmSet$phone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.phoneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.phoneIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.phoneIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.phoneIndex, value);
        }
    }

    /**
     * Nullable string read of accreditDate. It is a STRING column, so any formatting is left to
     * callers.
     */
    @Override
    public String realmGet$accreditDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.accreditDateIndex);
    }

    /**
     * Nullable string write of accreditDate; the text is stored as given.
     */
    @Override
    public void realmSet$accreditDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accreditDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.accreditDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accreditDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.accreditDateIndex, value);
        }
    }

    /**
     * Nullable string read of accreditEnterpriseId, an ordinary nullable column and not the key.
     */
    @Override
    public String realmGet$accreditEnterpriseId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.accreditEnterpriseIdIndex);
    }

    /**
     * Nullable string write of accreditEnterpriseId, following the guideInfoId pattern.
     */
    @Override
    public void realmSet$accreditEnterpriseId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accreditEnterpriseIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.accreditEnterpriseIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accreditEnterpriseIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.accreditEnterpriseIdIndex, value);
        }
    }

    /**
     * Reads the primary-key value; it may be null, since the key column is nullable.
     */
    @Override
    public String realmGet$accreditEnterpriseName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.accreditEnterpriseNameIndex);
    }

    /**
     * The primary key is fixed when the row is created. During construction any value is ignored
     * because the key was already given to createObjectInternal or createRowWithPrimaryKey.
     * Afterwards every call throws RealmException, but checkIfValid runs first, so a closed Realm
     * reports that error instead.
     */
    @Override
    public void realmSet$accreditEnterpriseName(String value) {
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'accreditEnterpriseName' cannot be changed after object was created.");
    }

    /**
     * Nullable string read of accreditEnterpriseList; it is a single STRING column, not a Realm
     * list.
     */
    @Override
    public String realmGet$accreditEnterpriseList() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.accreditEnterpriseListIndex);
    }

    /**
     * Nullable string write of accreditEnterpriseList, following the guideInfoId pattern.
     */
    @Override
    public void realmSet$accreditEnterpriseList(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.accreditEnterpriseListIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.accreditEnterpriseListIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.accreditEnterpriseListIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.accreditEnterpriseListIndex, value);
        }
    }

    /**
     * Narrowing int read of objectWeekEffectGuides, as in realmGet$id.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$objectWeekEffectGuides() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.objectWeekEffectGuidesIndex);
    }

    /**
     * Same two-path int write as realmSet$id, on objectWeekEffectGuides.
     */
    @Override
    public void realmSet$objectWeekEffectGuides(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.objectWeekEffectGuidesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.objectWeekEffectGuidesIndex, value);
    }

    /**
     * Narrowing int read of objectWeekShouldGuides.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$objectWeekShouldGuides() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.objectWeekShouldGuidesIndex);
    }

    /**
     * Two-path int write of objectWeekShouldGuides, as in realmSet$id.
     */
    @Override
    public void realmSet$objectWeekShouldGuides(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.objectWeekShouldGuidesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.objectWeekShouldGuidesIndex, value);
    }

    /**
     * Narrowing int read of objectYearEffectGuides.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$objectYearEffectGuides() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.objectYearEffectGuidesIndex);
    }

    /**
     * Two-path int write of objectYearEffectGuides, as in realmSet$id.
     */
    @Override
    public void realmSet$objectYearEffectGuides(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.objectYearEffectGuidesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.objectYearEffectGuidesIndex, value);
    }

    /**
     * Narrowing int read of objectYearShouldGuides.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$objectYearShouldGuides() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.objectYearShouldGuidesIndex);
    }

    /**
     * Two-path int write of objectYearShouldGuides, as in realmSet$id.
     */
    @Override
    public void realmSet$objectYearShouldGuides(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.objectYearShouldGuidesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.objectYearShouldGuidesIndex, value);
    }

    /**
     * Narrowing int read of objectYearGuides.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$objectYearGuides() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.objectYearGuidesIndex);
    }

    /**
     * Two-path int write of objectYearGuides, as in realmSet$id.
     */
    @Override
    public void realmSet$objectYearGuides(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.objectYearGuidesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.objectYearGuidesIndex, value);
    }

    /**
     * Nullable string read of objectWeekFinishRate. The rate is kept as text, so nothing here
     * parses or checks it.
     */
    @Override
    public String realmGet$objectWeekFinishRate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.objectWeekFinishRateIndex);
    }

    /**
     * Nullable string write of objectWeekFinishRate, following the guideInfoId pattern.
     */
    @Override
    public void realmSet$objectWeekFinishRate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.objectWeekFinishRateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.objectWeekFinishRateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.objectWeekFinishRateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.objectWeekFinishRateIndex, value);
        }
    }

    /**
     * Nullable string read of objectYearFinishRate, stored as text like the weekly rate.
     */
    @Override
    public String realmGet$objectYearFinishRate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.objectYearFinishRateIndex);
    }

    /**
     * Nullable string write of objectYearFinishRate, following the guideInfoId pattern.
     */
    @Override
    public void realmSet$objectYearFinishRate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.objectYearFinishRateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.objectYearFinishRateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.objectYearFinishRateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.objectYearFinishRateIndex, value);
        }
    }

    /**
     * Nullable string read of the instrucator column.
     */
    @Override
    public String realmGet$instrucator() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instrucatorIndex);
    }

    /**
     * Nullable string write of instrucator, following the guideInfoId pattern.
     */
    @Override
    public void realmSet$instrucator(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.instrucatorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.instrucatorIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.instrucatorIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.instrucatorIndex, value);
        }
    }

    /**
     * Nullable string read of sortLetters.
     */
    @Override
    public String realmGet$sortLetters() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sortLettersIndex);
    }

    /**
     * Nullable string write of sortLetters, following the guideInfoId pattern.
     */
    @Override
    public void realmSet$sortLetters(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sortLettersIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.sortLettersIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sortLettersIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sortLettersIndex, value);
        }
    }

    /**
     * The three flags after the type are, in order, primary key, indexed and required. Only
     * accreditEnterpriseName is primary key and indexed, and only the eight int fields are
     * required, so all 13 strings are optional. validateTable checks the same facts against an
     * existing file.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The schema uses the bare class name; the table name adds a class_ prefix, as
        // getTableName shows.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("InstrCompany");
        builder.addProperty("id", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("guideInfoId", RealmFieldType.STRING, false, false, false);
        builder.addProperty("partyOrganId", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("organizationChart", RealmFieldType.STRING, false, false, false);
        builder.addProperty("partyOrganName", RealmFieldType.STRING, false, false, false);
        builder.addProperty("partyMemberId", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("partyMemberName", RealmFieldType.STRING, false, false, false);
        builder.addProperty("phone", RealmFieldType.STRING, false, false, false);
        builder.addProperty("accreditDate", RealmFieldType.STRING, false, false, false);
        builder.addProperty("accreditEnterpriseId", RealmFieldType.STRING, false, false, false);
        // The key is marked not required, so a null key is a valid value, and at most one row can
        // hold it.
        builder.addProperty("accreditEnterpriseName", RealmFieldType.STRING, true, true, false);
        builder.addProperty("accreditEnterpriseList", RealmFieldType.STRING, false, false, false);
        builder.addProperty("objectWeekEffectGuides", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("objectWeekShouldGuides", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("objectYearEffectGuides", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("objectYearShouldGuides", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("objectYearGuides", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("objectWeekFinishRate", RealmFieldType.STRING, false, false, false);
        builder.addProperty("objectYearFinishRate", RealmFieldType.STRING, false, false, false);
        builder.addProperty("instrucator", RealmFieldType.STRING, false, false, false);
        builder.addProperty("sortLetters", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the single instance built at class load, so every caller shares one
     * OsObjectSchemaInfo.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing file's class_InstrCompany table against this class: table present, column
     * count, primary key, then each field's presence, type and nullability, in that order. The
     * first mismatch throws RealmMigrationNeededException with the file path. On success it
     * returns column info whose indices the accessors and static helpers read.
     */
    public static InstrCompanyColumnInfo validateTable(SharedRealm sharedRealm,
            boolean allowExtraColumns) {
        // Checked first, since every later step reads this table.
        if (!sharedRealm.hasTable("class_InstrCompany")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'InstrCompany' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_InstrCompany");
        // Column count must be exactly 21, or more when allowExtraColumns is true. With 23 columns
        // and extras allowed, the mismatch is only logged at debug level and validation goes on;
        // with 20 columns it always throws, whatever the flag.
        final long columnCount = table.getColumnCount();
        if (columnCount != 21) {
            if (columnCount < 21) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 21 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 21 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 21 but was " + columnCount);
            }
        }
        // Maps each column name to its type once so that the per-field checks below are lookups.
        // Extra columns also land in the map, but nothing below inspects them.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and primary-key tests read
        // columns through the indices it resolves.
        final InstrCompanyColumnInfo columnInfo = new InstrCompanyColumnInfo(sharedRealm, table);

        // A table with no primary key at all fails here before any field check.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'accreditEnterpriseName' in existing Realm file. @PrimaryKey was added.");
        } else {
            // The key must sit on accreditEnterpriseName's column. For example, a file keyed on id
            // has getPrimaryKey() equal to idIndex, so the message names id as the current key
            // field.
            if (table.getPrimaryKey() != columnInfo.accreditEnterpriseNameIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field accreditEnterpriseName");
            }
        }

        // Each field gets three checks in the same order: present, of the expected type, and of
        // the expected nullability. The int fields must be non-nullable and the strings nullable,
        // matching the required flags in createExpectedObjectSchemaInfo.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // A nullable INTEGER column could hold null, which an int accessor cannot return, so it
        // fails here.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        // String fields follow the same three steps, with the last one reversed: a non-nullable
        // column fails because the schema declares the field optional.
        if (!columnTypes.containsKey("guideInfoId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'guideInfoId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("guideInfoId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'guideInfoId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.guideInfoIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'guideInfoId' is required. Either set @Required to field 'guideInfoId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same int checks as for id, applied to partyOrganId.
        if (!columnTypes.containsKey("partyOrganId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'partyOrganId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("partyOrganId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'partyOrganId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.partyOrganIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'partyOrganId' does support null values in the existing Realm file. Use corresponding boxed type for field 'partyOrganId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same string checks as for guideInfoId, applied to organizationChart.
        if (!columnTypes.containsKey("organizationChart")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'organizationChart' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("organizationChart") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'organizationChart' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.organizationChartIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'organizationChart' is required. Either set @Required to field 'organizationChart' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for partyOrganName.
        if (!columnTypes.containsKey("partyOrganName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'partyOrganName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("partyOrganName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'partyOrganName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.partyOrganNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'partyOrganName' is required. Either set @Required to field 'partyOrganName' or migrate using RealmObjectSchema.setNullable().");
        }

        // Int checks for partyMemberId.
        if (!columnTypes.containsKey("partyMemberId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'partyMemberId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("partyMemberId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'partyMemberId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.partyMemberIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'partyMemberId' does support null values in the existing Realm file. Use corresponding boxed type for field 'partyMemberId' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for partyMemberName.
        if (!columnTypes.containsKey("partyMemberName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'partyMemberName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("partyMemberName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'partyMemberName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.partyMemberNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'partyMemberName' is required. Either set @Required to field 'partyMemberName' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for phone.
        if (!columnTypes.containsKey("phone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'phone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("phone") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'phone' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.phoneIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'phone' is required. Either set @Required to field 'phone' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for accreditDate.
        if (!columnTypes.containsKey("accreditDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'accreditDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accreditDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'accreditDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.accreditDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'accreditDate' is required. Either set @Required to field 'accreditDate' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for accreditEnterpriseId, which is an ordinary optional column.
        if (!columnTypes.containsKey("accreditEnterpriseId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'accreditEnterpriseId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accreditEnterpriseId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'accreditEnterpriseId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.accreditEnterpriseIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'accreditEnterpriseId' is required. Either set @Required to field 'accreditEnterpriseId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Key field: besides the usual checks, the column must be nullable to match the schema's
        // not-required flag, and it must carry a search index to match the indexed flag.
        if (!columnTypes.containsKey("accreditEnterpriseName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'accreditEnterpriseName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accreditEnterpriseName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'accreditEnterpriseName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.accreditEnterpriseNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'accreditEnterpriseName' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Finds the column by name through getColumnIndex here, rather than through the cached
        // columnInfo index used elsewhere.
        if (!table.hasSearchIndex(table.getColumnIndex("accreditEnterpriseName"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'accreditEnterpriseName' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // String checks for accreditEnterpriseList.
        if (!columnTypes.containsKey("accreditEnterpriseList")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'accreditEnterpriseList' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accreditEnterpriseList") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'accreditEnterpriseList' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.accreditEnterpriseListIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'accreditEnterpriseList' is required. Either set @Required to field 'accreditEnterpriseList' or migrate using RealmObjectSchema.setNullable().");
        }

        // Int checks for objectWeekEffectGuides; the next four blocks repeat them for the other
        // count columns.
        if (!columnTypes.containsKey("objectWeekEffectGuides")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectWeekEffectGuides' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectWeekEffectGuides") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'objectWeekEffectGuides' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.objectWeekEffectGuidesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'objectWeekEffectGuides' does support null values in the existing Realm file. Use corresponding boxed type for field 'objectWeekEffectGuides' or migrate using RealmObjectSchema.setNullable().");
        }

        // Int checks for objectWeekShouldGuides.
        if (!columnTypes.containsKey("objectWeekShouldGuides")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectWeekShouldGuides' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectWeekShouldGuides") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'objectWeekShouldGuides' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.objectWeekShouldGuidesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'objectWeekShouldGuides' does support null values in the existing Realm file. Use corresponding boxed type for field 'objectWeekShouldGuides' or migrate using RealmObjectSchema.setNullable().");
        }

        // Int checks for objectYearEffectGuides.
        if (!columnTypes.containsKey("objectYearEffectGuides")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectYearEffectGuides' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectYearEffectGuides") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'objectYearEffectGuides' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.objectYearEffectGuidesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'objectYearEffectGuides' does support null values in the existing Realm file. Use corresponding boxed type for field 'objectYearEffectGuides' or migrate using RealmObjectSchema.setNullable().");
        }

        // Int checks for objectYearShouldGuides.
        if (!columnTypes.containsKey("objectYearShouldGuides")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectYearShouldGuides' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectYearShouldGuides") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'objectYearShouldGuides' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.objectYearShouldGuidesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'objectYearShouldGuides' does support null values in the existing Realm file. Use corresponding boxed type for field 'objectYearShouldGuides' or migrate using RealmObjectSchema.setNullable().");
        }

        // Int checks for objectYearGuides.
        if (!columnTypes.containsKey("objectYearGuides")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectYearGuides' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectYearGuides") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'objectYearGuides' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.objectYearGuidesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'objectYearGuides' does support null values in the existing Realm file. Use corresponding boxed type for field 'objectYearGuides' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for objectWeekFinishRate.
        if (!columnTypes.containsKey("objectWeekFinishRate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectWeekFinishRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectWeekFinishRate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'objectWeekFinishRate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.objectWeekFinishRateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'objectWeekFinishRate' is required. Either set @Required to field 'objectWeekFinishRate' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for objectYearFinishRate.
        if (!columnTypes.containsKey("objectYearFinishRate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectYearFinishRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectYearFinishRate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'objectYearFinishRate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.objectYearFinishRateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'objectYearFinishRate' is required. Either set @Required to field 'objectYearFinishRate' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for instrucator.
        if (!columnTypes.containsKey("instrucator")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'instrucator' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("instrucator") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'instrucator' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.instrucatorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'instrucator' is required. Either set @Required to field 'instrucator' or migrate using RealmObjectSchema.setNullable().");
        }

        // String checks for sortLetters, the last of the 21 fields.
        if (!columnTypes.containsKey("sortLetters")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'sortLetters' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sortLetters") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'sortLetters' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sortLettersIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'sortLetters' is required. Either set @Required to field 'sortLetters' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all checks pass; callers get column info whose indices match this
        // file.
        return columnInfo;
    }

    /**
     * The same literal validateTable uses to find the table.
     */
    public static String getTableName() {
        return "class_InstrCompany";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns a managed InstrCompany filled from a JSONObject. With update set, an existing row
     * whose key matches is reused; otherwise a row is created with the key from the JSON. Only
     * keys present in the JSON are written, so absent keys leave columns as they are. For example,
     * {"accreditEnterpriseName":"A","phone":null} with update and an existing row "A" only clears
     * phone.
     */
    @SuppressWarnings("cast")
    public static InstrCompany createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Nothing is excluded when a new object is created below.
        final List<String> excludeFields = Collections.emptyList();
        InstrCompany obj = null;
        // Lookup by key happens only in update mode; without it a row is always created, which
        // fails for a key that is already taken.
        if (update) {
            Table table = realm.getTable(InstrCompany.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for a missing key and for an explicit null, so either
            // case looks up the row whose key is null.
            if (json.isNull("accreditEnterpriseName")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("accreditEnterpriseName"));
            }
            // NO_MATCH leaves obj null, so the creation branch below runs instead.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Loads the found row and its column info into the thread-local context so
                    // that the constructor below binds to that row; false rejects default values
                    // during construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(InstrCompany.class), false, Collections.<String> emptyList());
                    obj = new InstrCompanyRealmProxy();
                } finally {
                    // Clearing in finally keeps this row out of the context even if construction
                    // throws, so a later proxy on the thread cannot pick it up.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is off or no row matched. A missing key throws, while an explicit
        // null creates the row with a null key.
        if (obj == null) {
            if (!json.has("accreditEnterpriseName")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'accreditEnterpriseName'.");
            } else if (json.isNull("accreditEnterpriseName")) {
                // The third argument true accepts default values, unlike the update lookup above
                // and copy(), which reject them.
                obj = (InstrCompanyRealmProxy) realm.createObjectInternal(InstrCompany.class, null, true, excludeFields);
            } else {
                obj = (InstrCompanyRealmProxy) realm.createObjectInternal(InstrCompany.class, json.getString("accreditEnterpriseName"), true, excludeFields);
            }
        }
        // Int fields: an absent key leaves the column untouched, and an explicit null throws,
        // because the column cannot hold null. The throw comes after the row was already found or
        // created above.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        // String fields: an explicit null writes null through the setter, and a value is written
        // as given.
        if (json.has("guideInfoId")) {
            if (json.isNull("guideInfoId")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$guideInfoId(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$guideInfoId((String) json.getString("guideInfoId"));
            }
        }
        // Same null rule as id for partyOrganId.
        if (json.has("partyOrganId")) {
            if (json.isNull("partyOrganId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'partyOrganId' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$partyOrganId((int) json.getInt("partyOrganId"));
            }
        }
        // Same string handling as guideInfoId, for organizationChart.
        if (json.has("organizationChart")) {
            if (json.isNull("organizationChart")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$organizationChart(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$organizationChart((String) json.getString("organizationChart"));
            }
        }
        // Same string handling for partyOrganName.
        if (json.has("partyOrganName")) {
            if (json.isNull("partyOrganName")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$partyOrganName(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$partyOrganName((String) json.getString("partyOrganName"));
            }
        }
        // Same null rule as id for partyMemberId.
        if (json.has("partyMemberId")) {
            if (json.isNull("partyMemberId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'partyMemberId' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$partyMemberId((int) json.getInt("partyMemberId"));
            }
        }
        // Same string handling for partyMemberName.
        if (json.has("partyMemberName")) {
            if (json.isNull("partyMemberName")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$partyMemberName(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$partyMemberName((String) json.getString("partyMemberName"));
            }
        }
        // Same string handling for phone; a JSON null clears a stored phone in update mode.
        if (json.has("phone")) {
            if (json.isNull("phone")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$phone(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$phone((String) json.getString("phone"));
            }
        }
        // Same string handling for accreditDate, taken as the raw JSON string.
        if (json.has("accreditDate")) {
            if (json.isNull("accreditDate")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditDate(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditDate((String) json.getString("accreditDate"));
            }
        }
        // Same string handling for accreditEnterpriseId.
        if (json.has("accreditEnterpriseId")) {
            if (json.isNull("accreditEnterpriseId")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseId(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseId((String) json.getString("accreditEnterpriseId"));
            }
        }
        // accreditEnterpriseName gets no block in this sequence: the key was fixed when the row
        // was found or created, and its setter would throw on a constructed proxy.
        if (json.has("accreditEnterpriseList")) {
            if (json.isNull("accreditEnterpriseList")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseList(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseList((String) json.getString("accreditEnterpriseList"));
            }
        }
        // Same null rule for objectWeekEffectGuides, and likewise for the four count fields after
        // it.
        if (json.has("objectWeekEffectGuides")) {
            if (json.isNull("objectWeekEffectGuides")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'objectWeekEffectGuides' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekEffectGuides((int) json.getInt("objectWeekEffectGuides"));
            }
        }
        // Null rule for objectWeekShouldGuides.
        if (json.has("objectWeekShouldGuides")) {
            if (json.isNull("objectWeekShouldGuides")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'objectWeekShouldGuides' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekShouldGuides((int) json.getInt("objectWeekShouldGuides"));
            }
        }
        // Null rule for objectYearEffectGuides.
        if (json.has("objectYearEffectGuides")) {
            if (json.isNull("objectYearEffectGuides")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'objectYearEffectGuides' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearEffectGuides((int) json.getInt("objectYearEffectGuides"));
            }
        }
        // Null rule for objectYearShouldGuides.
        if (json.has("objectYearShouldGuides")) {
            if (json.isNull("objectYearShouldGuides")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'objectYearShouldGuides' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearShouldGuides((int) json.getInt("objectYearShouldGuides"));
            }
        }
        // Null rule for objectYearGuides.
        if (json.has("objectYearGuides")) {
            if (json.isNull("objectYearGuides")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'objectYearGuides' to null.");
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearGuides((int) json.getInt("objectYearGuides"));
            }
        }
        // Same string handling for objectWeekFinishRate.
        if (json.has("objectWeekFinishRate")) {
            if (json.isNull("objectWeekFinishRate")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekFinishRate(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekFinishRate((String) json.getString("objectWeekFinishRate"));
            }
        }
        // Same string handling for objectYearFinishRate.
        if (json.has("objectYearFinishRate")) {
            if (json.isNull("objectYearFinishRate")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearFinishRate(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearFinishRate((String) json.getString("objectYearFinishRate"));
            }
        }
        // Same string handling for instrucator.
        if (json.has("instrucator")) {
            if (json.isNull("instrucator")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$instrucator(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$instrucator((String) json.getString("instrucator"));
            }
        }
        // Same string handling for sortLetters.
        if (json.has("sortLetters")) {
            if (json.isNull("sortLetters")) {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$sortLetters(null);
            } else {
                ((InstrCompanyRealmProxyInterface) obj).realmSet$sortLetters((String) json.getString("sortLetters"));
            }
        }
        // obj is a managed proxy here, either found or created above.
        return obj;
    }

    /**
     * Streams one JSON object into a plain InstrCompany, then hands it to realm.copyToRealm, so
     * nothing is written to the Realm until the whole object has been read. JsonReader exists from
     * Android API 11 on, hence the annotation.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static InstrCompany createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, not this proxy, so the setters called below are InstrCompany's
        // own and not the row-writing ones defined in this class.
        InstrCompany obj = new InstrCompany();
        // The reader must be positioned at the start of an object.
        reader.beginObject();
        // Tracks whether the key name appeared at all, whatever its value.
        boolean foundPrimaryKey = false;
        // Names are matched exactly and case-sensitively; any name not listed falls through to
        // skipValue.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // skipValue consumes the null token before the throw, so the reader is left after
                // it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("guideInfoId")) {
                // A null string token is consumed, then stored as null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$guideInfoId(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$guideInfoId((String) reader.nextString());
                }
            } else if (name.equals("partyOrganId")) {
                // Null is rejected for partyOrganId, as for id.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'partyOrganId' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$partyOrganId((int) reader.nextInt());
                }
            } else if (name.equals("organizationChart")) {
                // Null handling for organizationChart, as for guideInfoId.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$organizationChart(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$organizationChart((String) reader.nextString());
                }
            } else if (name.equals("partyOrganName")) {
                // Null handling for partyOrganName.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$partyOrganName(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$partyOrganName((String) reader.nextString());
                }
            } else if (name.equals("partyMemberId")) {
                // Null is rejected for partyMemberId.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'partyMemberId' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$partyMemberId((int) reader.nextInt());
                }
            } else if (name.equals("partyMemberName")) {
                // Null handling for partyMemberName.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$partyMemberName(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$partyMemberName((String) reader.nextString());
                }
            } else if (name.equals("phone")) {
                // Null handling for phone.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$phone(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$phone((String) reader.nextString());
                }
            } else if (name.equals("accreditDate")) {
                // Null handling for accreditDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditDate(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditDate((String) reader.nextString());
                }
            } else if (name.equals("accreditEnterpriseId")) {
                // Null handling for accreditEnterpriseId.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseId(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseId((String) reader.nextString());
                }
            } else if (name.equals("accreditEnterpriseName")) {
                // Because obj is a plain InstrCompany, this call does not reach the throwing key
                // setter of this proxy class, so the key can be set here.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseName(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseName((String) reader.nextString());
                }
                // Set even when the value was null, so {"accreditEnterpriseName":null} passes the
                // check below and leads to a copy with a null key.
                foundPrimaryKey = true;
            } else if (name.equals("accreditEnterpriseList")) {
                // Null handling for accreditEnterpriseList.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseList(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$accreditEnterpriseList((String) reader.nextString());
                }
            } else if (name.equals("objectWeekEffectGuides")) {
                // Null is rejected for objectWeekEffectGuides and for the four int fields that
                // follow.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'objectWeekEffectGuides' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekEffectGuides((int) reader.nextInt());
                }
            } else if (name.equals("objectWeekShouldGuides")) {
                // Null is rejected for objectWeekShouldGuides.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'objectWeekShouldGuides' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekShouldGuides((int) reader.nextInt());
                }
            } else if (name.equals("objectYearEffectGuides")) {
                // Null is rejected for objectYearEffectGuides.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'objectYearEffectGuides' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearEffectGuides((int) reader.nextInt());
                }
            } else if (name.equals("objectYearShouldGuides")) {
                // Null is rejected for objectYearShouldGuides.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'objectYearShouldGuides' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearShouldGuides((int) reader.nextInt());
                }
            } else if (name.equals("objectYearGuides")) {
                // Null is rejected for objectYearGuides.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'objectYearGuides' to null.");
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearGuides((int) reader.nextInt());
                }
            } else if (name.equals("objectWeekFinishRate")) {
                // Null handling for objectWeekFinishRate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekFinishRate(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectWeekFinishRate((String) reader.nextString());
                }
            } else if (name.equals("objectYearFinishRate")) {
                // Null handling for objectYearFinishRate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearFinishRate(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$objectYearFinishRate((String) reader.nextString());
                }
            } else if (name.equals("instrucator")) {
                // Null handling for instrucator.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$instrucator(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$instrucator((String) reader.nextString());
                }
            } else if (name.equals("sortLetters")) {
                // Null handling for sortLetters.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$sortLetters(null);
                } else {
                    ((InstrCompanyRealmProxyInterface) obj).realmSet$sortLetters((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped together with their whole value, including nested
                // objects or arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so the key may appear anywhere in it.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'accreditEnterpriseName'.");
        }
        // The only write to the Realm in this method; the managed result comes from copyToRealm.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed InstrCompany for object. With update set and a row already holding the
     * same key, that row is overwritten from object; otherwise a new row is created by copy. The
     * cache maps each source object to its managed result for the length of one call tree.
     */
    public static InstrCompany copyOrUpdate(Realm realm, InstrCompany object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Objects managed by a Realm on another thread are refused before anything else is
        // checked.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Already managed by a Realm with the same path: returned unchanged, with no copy or
        // update.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source seen earlier in this call tree returns the proxy made for it then.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (InstrCompany) cachedRealmObject;
        } else {
            InstrCompany realmObject = null;
            // Starts as the caller's flag and drops to false when no row has this key, which sends
            // the work to copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(InstrCompany.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Read through the interface, so it works for plain objects and for proxies from
                // another file alike.
                String value = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseName();
                long rowIndex = Table.NO_MATCH;
                // A null key looks up the one row whose key is null.
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // Binds the found row to a new proxy through the thread-local context,
                        // rejecting default values during construction.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(InstrCompany.class), false, Collections.<String> emptyList());
                        realmObject = new InstrCompanyRealmProxy();
                        // Cached before update runs, so the same source met again maps to this
                        // row.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        // Cleared in finally so the context never outlives this construction.
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // Existing row: overwrite every non-key field from object.
                return update(realm, realmObject, object, cache);
            } else {
                // No row yet, or update not requested: create one with object's key.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row with newObject's key and copies the other 20 fields into it. The inline
     * comment below refers to createObjectInternal's false argument, so values assigned while the
     * new proxy is under construction are not written.
     */
    public static InstrCompany copy(Realm realm, InstrCompany newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Returns the earlier copy when this source was already handled in the same call tree.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (InstrCompany) cachedRealmObject;
        } else {
            // rejecting default values
            InstrCompany realmObject = realm.createObjectInternal(InstrCompany.class, ((InstrCompanyRealmProxyInterface) newObject).realmGet$accreditEnterpriseName(), false, Collections.<String>emptyList());
            // Registered before the fields are copied, so the same source looked up again returns
            // this row instead of trying to create a second one with the same key.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            InstrCompanyRealmProxyInterface realmObjectSource = (InstrCompanyRealmProxyInterface) newObject;
            InstrCompanyRealmProxyInterface realmObjectCopy = (InstrCompanyRealmProxyInterface) realmObject;
            // Each line reads a source getter and writes the matching setter on the managed copy,
            // which now writes straight to the row.
            realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
            realmObjectCopy.realmSet$guideInfoId(realmObjectSource.realmGet$guideInfoId());
            realmObjectCopy.realmSet$partyOrganId(realmObjectSource.realmGet$partyOrganId());
            realmObjectCopy.realmSet$organizationChart(realmObjectSource.realmGet$organizationChart());
            realmObjectCopy.realmSet$partyOrganName(realmObjectSource.realmGet$partyOrganName());
            realmObjectCopy.realmSet$partyMemberId(realmObjectSource.realmGet$partyMemberId());
            realmObjectCopy.realmSet$partyMemberName(realmObjectSource.realmGet$partyMemberName());
            realmObjectCopy.realmSet$phone(realmObjectSource.realmGet$phone());
            realmObjectCopy.realmSet$accreditDate(realmObjectSource.realmGet$accreditDate());
            realmObjectCopy.realmSet$accreditEnterpriseId(realmObjectSource.realmGet$accreditEnterpriseId());
            // accreditEnterpriseName is absent from this list: it was given to
            // createObjectInternal above, and its setter would throw now that construction has
            // finished.
            realmObjectCopy.realmSet$accreditEnterpriseList(realmObjectSource.realmGet$accreditEnterpriseList());
            realmObjectCopy.realmSet$objectWeekEffectGuides(realmObjectSource.realmGet$objectWeekEffectGuides());
            realmObjectCopy.realmSet$objectWeekShouldGuides(realmObjectSource.realmGet$objectWeekShouldGuides());
            realmObjectCopy.realmSet$objectYearEffectGuides(realmObjectSource.realmGet$objectYearEffectGuides());
            realmObjectCopy.realmSet$objectYearShouldGuides(realmObjectSource.realmGet$objectYearShouldGuides());
            realmObjectCopy.realmSet$objectYearGuides(realmObjectSource.realmGet$objectYearGuides());
            realmObjectCopy.realmSet$objectWeekFinishRate(realmObjectSource.realmGet$objectWeekFinishRate());
            realmObjectCopy.realmSet$objectYearFinishRate(realmObjectSource.realmGet$objectYearFinishRate());
            realmObjectCopy.realmSet$instrucator(realmObjectSource.realmGet$instrucator());
            realmObjectCopy.realmSet$sortLetters(realmObjectSource.realmGet$sortLetters());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the native table without building a proxy and returns its
     * row index. It never overwrites: a key that is already present is reported as a duplicate.
     * cache maps each source object to its row index.
     */
    public static long insert(Realm realm, InstrCompany object, Map<RealmModel,Long> cache) {
        // An object already managed by a Realm with this path is not written again; its current
        // row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(InstrCompany.class);
        // Raw table pointer reused for the native find and set calls below.
        long tableNativePtr = table.getNativePtr();
        InstrCompanyColumnInfo columnInfo = (InstrCompanyColumnInfo) realm.schema.getColumnInfo(InstrCompany.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseName();
        long rowIndex = Table.NO_MATCH;
        // A null key matches the single row whose key column is null, if there is one.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A new row is created holding the key; an existing match goes to
        // throwDuplicatePrimaryKeyException instead of being reused.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the field writes, keyed by the source object.
        cache.put(object, rowIndex);
        // The trailing false marks the written value as a real value, not a default.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$id(), false);
        // Null strings are skipped rather than written, since the row was just created here and
        // the column already holds null.
        String realmGet$guideInfoId = ((InstrCompanyRealmProxyInterface) object).realmGet$guideInfoId();
        if (realmGet$guideInfoId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.guideInfoIdIndex, rowIndex, realmGet$guideInfoId, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.partyOrganIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganId(), false);
        String realmGet$organizationChart = ((InstrCompanyRealmProxyInterface) object).realmGet$organizationChart();
        if (realmGet$organizationChart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.organizationChartIndex, rowIndex, realmGet$organizationChart, false);
        }
        String realmGet$partyOrganName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganName();
        if (realmGet$partyOrganName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.partyOrganNameIndex, rowIndex, realmGet$partyOrganName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.partyMemberIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberId(), false);
        String realmGet$partyMemberName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberName();
        if (realmGet$partyMemberName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.partyMemberNameIndex, rowIndex, realmGet$partyMemberName, false);
        }
        String realmGet$phone = ((InstrCompanyRealmProxyInterface) object).realmGet$phone();
        if (realmGet$phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, realmGet$phone, false);
        }
        String realmGet$accreditDate = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditDate();
        if (realmGet$accreditDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accreditDateIndex, rowIndex, realmGet$accreditDate, false);
        }
        String realmGet$accreditEnterpriseId = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseId();
        if (realmGet$accreditEnterpriseId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseIdIndex, rowIndex, realmGet$accreditEnterpriseId, false);
        }
        String realmGet$accreditEnterpriseList = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseList();
        if (realmGet$accreditEnterpriseList != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseListIndex, rowIndex, realmGet$accreditEnterpriseList, false);
        }
        // Int fields are written unconditionally, because an int has no null to skip.
        Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekEffectGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekShouldGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectYearEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearEffectGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectYearShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearShouldGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectYearGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearGuides(), false);
        String realmGet$objectWeekFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekFinishRate();
        if (realmGet$objectWeekFinishRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectWeekFinishRateIndex, rowIndex, realmGet$objectWeekFinishRate, false);
        }
        String realmGet$objectYearFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearFinishRate();
        if (realmGet$objectYearFinishRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectYearFinishRateIndex, rowIndex, realmGet$objectYearFinishRate, false);
        }
        String realmGet$instrucator = ((InstrCompanyRealmProxyInterface) object).realmGet$instrucator();
        if (realmGet$instrucator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.instrucatorIndex, rowIndex, realmGet$instrucator, false);
        }
        String realmGet$sortLetters = ((InstrCompanyRealmProxyInterface) object).realmGet$sortLetters();
        if (realmGet$sortLetters != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sortLettersIndex, rowIndex, realmGet$sortLetters, false);
        }
        // The index of the newly created row.
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, pointer, column info and key column are fetched once for all
     * objects, then each object is handled like the single insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(InstrCompany.class);
        long tableNativePtr = table.getNativePtr();
        InstrCompanyColumnInfo columnInfo = (InstrCompanyColumnInfo) realm.schema.getColumnInfo(InstrCompany.class);
        long pkColumnIndex = table.getPrimaryKey();
        InstrCompany object = null;
        while (objects.hasNext()) {
            object = (InstrCompany) objects.next();
            // Objects already in cache, including repeats in the iterator, are skipped entirely.
            if(!cache.containsKey(object)) {
                // An object already managed in this Realm only has its existing row index
                // recorded.
                if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Same key lookup as the single insert; a duplicate key is reported, not
                // overwritten.
                String primaryKeyValue = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseName();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded per object before its fields are written.
                cache.put(object, rowIndex);
                // Field writes mirror the single insert: ints always, strings only when non-null.
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$id(), false);
                String realmGet$guideInfoId = ((InstrCompanyRealmProxyInterface) object).realmGet$guideInfoId();
                if (realmGet$guideInfoId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.guideInfoIdIndex, rowIndex, realmGet$guideInfoId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.partyOrganIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganId(), false);
                String realmGet$organizationChart = ((InstrCompanyRealmProxyInterface) object).realmGet$organizationChart();
                if (realmGet$organizationChart != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.organizationChartIndex, rowIndex, realmGet$organizationChart, false);
                }
                String realmGet$partyOrganName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganName();
                if (realmGet$partyOrganName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.partyOrganNameIndex, rowIndex, realmGet$partyOrganName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.partyMemberIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberId(), false);
                String realmGet$partyMemberName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberName();
                if (realmGet$partyMemberName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.partyMemberNameIndex, rowIndex, realmGet$partyMemberName, false);
                }
                String realmGet$phone = ((InstrCompanyRealmProxyInterface) object).realmGet$phone();
                if (realmGet$phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, realmGet$phone, false);
                }
                String realmGet$accreditDate = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditDate();
                if (realmGet$accreditDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accreditDateIndex, rowIndex, realmGet$accreditDate, false);
                }
                String realmGet$accreditEnterpriseId = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseId();
                if (realmGet$accreditEnterpriseId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseIdIndex, rowIndex, realmGet$accreditEnterpriseId, false);
                }
                String realmGet$accreditEnterpriseList = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseList();
                if (realmGet$accreditEnterpriseList != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseListIndex, rowIndex, realmGet$accreditEnterpriseList, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekEffectGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekShouldGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectYearEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearEffectGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectYearShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearShouldGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectYearGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearGuides(), false);
                String realmGet$objectWeekFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekFinishRate();
                if (realmGet$objectWeekFinishRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectWeekFinishRateIndex, rowIndex, realmGet$objectWeekFinishRate, false);
                }
                String realmGet$objectYearFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearFinishRate();
                if (realmGet$objectYearFinishRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectYearFinishRateIndex, rowIndex, realmGet$objectYearFinishRate, false);
                }
                String realmGet$instrucator = ((InstrCompanyRealmProxyInterface) object).realmGet$instrucator();
                if (realmGet$instrucator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.instrucatorIndex, rowIndex, realmGet$instrucator, false);
                }
                String realmGet$sortLetters = ((InstrCompanyRealmProxyInterface) object).realmGet$sortLetters();
                if (realmGet$sortLetters != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sortLettersIndex, rowIndex, realmGet$sortLetters, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same key is reused and overwritten instead of reported. Null
     * strings are written explicitly as null: for example, an existing row with phone "123" and an
     * object whose phone is null ends with phone null.
     */
    public static long insertOrUpdate(Realm realm, InstrCompany object, Map<RealmModel,Long> cache) {
        // Managed objects in this Realm are not rewritten; their row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(InstrCompany.class);
        long tableNativePtr = table.getNativePtr();
        InstrCompanyColumnInfo columnInfo = (InstrCompanyColumnInfo) realm.schema.getColumnInfo(InstrCompany.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseName();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; a match falls through and is overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        // cache records the row whether it was found or created.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$id(), false);
        String realmGet$guideInfoId = ((InstrCompanyRealmProxyInterface) object).realmGet$guideInfoId();
        if (realmGet$guideInfoId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.guideInfoIdIndex, rowIndex, realmGet$guideInfoId, false);
        } else {
            // Clearing explicitly matters here because a reused row may still hold an old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.guideInfoIdIndex, rowIndex, false);
        }
        // Int fields are always overwritten.
        Table.nativeSetLong(tableNativePtr, columnInfo.partyOrganIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganId(), false);
        String realmGet$organizationChart = ((InstrCompanyRealmProxyInterface) object).realmGet$organizationChart();
        if (realmGet$organizationChart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.organizationChartIndex, rowIndex, realmGet$organizationChart, false);
        } else {
            // Null clears organizationChart on a reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.organizationChartIndex, rowIndex, false);
        }
        String realmGet$partyOrganName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganName();
        if (realmGet$partyOrganName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.partyOrganNameIndex, rowIndex, realmGet$partyOrganName, false);
        } else {
            // Null clears partyOrganName.
            Table.nativeSetNull(tableNativePtr, columnInfo.partyOrganNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.partyMemberIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberId(), false);
        String realmGet$partyMemberName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberName();
        if (realmGet$partyMemberName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.partyMemberNameIndex, rowIndex, realmGet$partyMemberName, false);
        } else {
            // Null clears partyMemberName.
            Table.nativeSetNull(tableNativePtr, columnInfo.partyMemberNameIndex, rowIndex, false);
        }
        String realmGet$phone = ((InstrCompanyRealmProxyInterface) object).realmGet$phone();
        if (realmGet$phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, realmGet$phone, false);
        } else {
            // Null clears phone.
            Table.nativeSetNull(tableNativePtr, columnInfo.phoneIndex, rowIndex, false);
        }
        String realmGet$accreditDate = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditDate();
        if (realmGet$accreditDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accreditDateIndex, rowIndex, realmGet$accreditDate, false);
        } else {
            // Null clears accreditDate.
            Table.nativeSetNull(tableNativePtr, columnInfo.accreditDateIndex, rowIndex, false);
        }
        String realmGet$accreditEnterpriseId = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseId();
        if (realmGet$accreditEnterpriseId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseIdIndex, rowIndex, realmGet$accreditEnterpriseId, false);
        } else {
            // Null clears accreditEnterpriseId.
            Table.nativeSetNull(tableNativePtr, columnInfo.accreditEnterpriseIdIndex, rowIndex, false);
        }
        String realmGet$accreditEnterpriseList = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseList();
        if (realmGet$accreditEnterpriseList != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseListIndex, rowIndex, realmGet$accreditEnterpriseList, false);
        } else {
            // Null clears accreditEnterpriseList.
            Table.nativeSetNull(tableNativePtr, columnInfo.accreditEnterpriseListIndex, rowIndex, false);
        }
        // All five count columns are overwritten from the object.
        Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekEffectGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekShouldGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectYearEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearEffectGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectYearShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearShouldGuides(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.objectYearGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearGuides(), false);
        String realmGet$objectWeekFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekFinishRate();
        if (realmGet$objectWeekFinishRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectWeekFinishRateIndex, rowIndex, realmGet$objectWeekFinishRate, false);
        } else {
            // Null clears objectWeekFinishRate.
            Table.nativeSetNull(tableNativePtr, columnInfo.objectWeekFinishRateIndex, rowIndex, false);
        }
        String realmGet$objectYearFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearFinishRate();
        if (realmGet$objectYearFinishRate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectYearFinishRateIndex, rowIndex, realmGet$objectYearFinishRate, false);
        } else {
            // Null clears objectYearFinishRate.
            Table.nativeSetNull(tableNativePtr, columnInfo.objectYearFinishRateIndex, rowIndex, false);
        }
        String realmGet$instrucator = ((InstrCompanyRealmProxyInterface) object).realmGet$instrucator();
        if (realmGet$instrucator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.instrucatorIndex, rowIndex, realmGet$instrucator, false);
        } else {
            // Null clears instrucator.
            Table.nativeSetNull(tableNativePtr, columnInfo.instrucatorIndex, rowIndex, false);
        }
        String realmGet$sortLetters = ((InstrCompanyRealmProxyInterface) object).realmGet$sortLetters();
        if (realmGet$sortLetters != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sortLettersIndex, rowIndex, realmGet$sortLetters, false);
        } else {
            // Null clears sortLetters.
            Table.nativeSetNull(tableNativePtr, columnInfo.sortLettersIndex, rowIndex, false);
        }
        // Index of the found or newly created row.
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with shared table lookups and each object overwritten or
     * created like the single form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(InstrCompany.class);
        long tableNativePtr = table.getNativePtr();
        InstrCompanyColumnInfo columnInfo = (InstrCompanyColumnInfo) realm.schema.getColumnInfo(InstrCompany.class);
        long pkColumnIndex = table.getPrimaryKey();
        InstrCompany object = null;
        while (objects.hasNext()) {
            object = (InstrCompany) objects.next();
            // Repeats in the iterator and objects handled earlier in this call are skipped.
            if(!cache.containsKey(object)) {
                // Objects already managed here only record their existing row.
                if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseName();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // A missing key creates a row, and a present key reuses it, so no duplicate error
                // arises.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // Field writes mirror the single insertOrUpdate, including explicit nulls for
                // strings.
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$id(), false);
                String realmGet$guideInfoId = ((InstrCompanyRealmProxyInterface) object).realmGet$guideInfoId();
                if (realmGet$guideInfoId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.guideInfoIdIndex, rowIndex, realmGet$guideInfoId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.guideInfoIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.partyOrganIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganId(), false);
                String realmGet$organizationChart = ((InstrCompanyRealmProxyInterface) object).realmGet$organizationChart();
                if (realmGet$organizationChart != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.organizationChartIndex, rowIndex, realmGet$organizationChart, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.organizationChartIndex, rowIndex, false);
                }
                String realmGet$partyOrganName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyOrganName();
                if (realmGet$partyOrganName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.partyOrganNameIndex, rowIndex, realmGet$partyOrganName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.partyOrganNameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.partyMemberIdIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberId(), false);
                String realmGet$partyMemberName = ((InstrCompanyRealmProxyInterface) object).realmGet$partyMemberName();
                if (realmGet$partyMemberName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.partyMemberNameIndex, rowIndex, realmGet$partyMemberName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.partyMemberNameIndex, rowIndex, false);
                }
                String realmGet$phone = ((InstrCompanyRealmProxyInterface) object).realmGet$phone();
                if (realmGet$phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, realmGet$phone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.phoneIndex, rowIndex, false);
                }
                String realmGet$accreditDate = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditDate();
                if (realmGet$accreditDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accreditDateIndex, rowIndex, realmGet$accreditDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.accreditDateIndex, rowIndex, false);
                }
                String realmGet$accreditEnterpriseId = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseId();
                if (realmGet$accreditEnterpriseId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseIdIndex, rowIndex, realmGet$accreditEnterpriseId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.accreditEnterpriseIdIndex, rowIndex, false);
                }
                String realmGet$accreditEnterpriseList = ((InstrCompanyRealmProxyInterface) object).realmGet$accreditEnterpriseList();
                if (realmGet$accreditEnterpriseList != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accreditEnterpriseListIndex, rowIndex, realmGet$accreditEnterpriseList, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.accreditEnterpriseListIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekEffectGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectWeekShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekShouldGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectYearEffectGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearEffectGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectYearShouldGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearShouldGuides(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.objectYearGuidesIndex, rowIndex, ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearGuides(), false);
                String realmGet$objectWeekFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectWeekFinishRate();
                if (realmGet$objectWeekFinishRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectWeekFinishRateIndex, rowIndex, realmGet$objectWeekFinishRate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.objectWeekFinishRateIndex, rowIndex, false);
                }
                String realmGet$objectYearFinishRate = ((InstrCompanyRealmProxyInterface) object).realmGet$objectYearFinishRate();
                if (realmGet$objectYearFinishRate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectYearFinishRateIndex, rowIndex, realmGet$objectYearFinishRate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.objectYearFinishRateIndex, rowIndex, false);
                }
                String realmGet$instrucator = ((InstrCompanyRealmProxyInterface) object).realmGet$instrucator();
                if (realmGet$instrucator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.instrucatorIndex, rowIndex, realmGet$instrucator, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.instrucatorIndex, rowIndex, false);
                }
                String realmGet$sortLetters = ((InstrCompanyRealmProxyInterface) object).realmGet$sortLetters();
                if (realmGet$sortLetters != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sortLettersIndex, rowIndex, realmGet$sortLetters, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sortLettersIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns an unmanaged InstrCompany holding realmObject's values, or null past maxDepth or for
     * a null input. The cache maps each managed object to its copy and the shallowest depth it was
     * copied at.
     */
    public static InstrCompany createDetachedCopy(InstrCompany realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // For example, with maxDepth 0 a call at depth 0 copies and a call at depth 1 returns
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        InstrCompany unmanagedObject;
        // First visit: make a new plain object and record it at the current depth.
        if (cachedObject == null) {
            unmanagedObject = new InstrCompany();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at depth 2 is returned as-is when reached again at depth 3, but reached
            // at depth 1 it is refilled below and its minDepth lowered to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (InstrCompany) cachedObject.object;
            }
            unmanagedObject = (InstrCompany) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        InstrCompanyRealmProxyInterface unmanagedCopy = (InstrCompanyRealmProxyInterface) unmanagedObject;
        InstrCompanyRealmProxyInterface realmSource = (InstrCompanyRealmProxyInterface) realmObject;
        // Copies all 21 fields, the key included, since the target is a plain InstrCompany and not
        // a proxy.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$guideInfoId(realmSource.realmGet$guideInfoId());
        unmanagedCopy.realmSet$partyOrganId(realmSource.realmGet$partyOrganId());
        unmanagedCopy.realmSet$organizationChart(realmSource.realmGet$organizationChart());
        unmanagedCopy.realmSet$partyOrganName(realmSource.realmGet$partyOrganName());
        unmanagedCopy.realmSet$partyMemberId(realmSource.realmGet$partyMemberId());
        unmanagedCopy.realmSet$partyMemberName(realmSource.realmGet$partyMemberName());
        unmanagedCopy.realmSet$phone(realmSource.realmGet$phone());
        unmanagedCopy.realmSet$accreditDate(realmSource.realmGet$accreditDate());
        unmanagedCopy.realmSet$accreditEnterpriseId(realmSource.realmGet$accreditEnterpriseId());
        // The key is copied here, unlike in copy and update, because the target is not a proxy and
        // its key setter does not throw.
        unmanagedCopy.realmSet$accreditEnterpriseName(realmSource.realmGet$accreditEnterpriseName());
        unmanagedCopy.realmSet$accreditEnterpriseList(realmSource.realmGet$accreditEnterpriseList());
        unmanagedCopy.realmSet$objectWeekEffectGuides(realmSource.realmGet$objectWeekEffectGuides());
        unmanagedCopy.realmSet$objectWeekShouldGuides(realmSource.realmGet$objectWeekShouldGuides());
        unmanagedCopy.realmSet$objectYearEffectGuides(realmSource.realmGet$objectYearEffectGuides());
        unmanagedCopy.realmSet$objectYearShouldGuides(realmSource.realmGet$objectYearShouldGuides());
        unmanagedCopy.realmSet$objectYearGuides(realmSource.realmGet$objectYearGuides());
        unmanagedCopy.realmSet$objectWeekFinishRate(realmSource.realmGet$objectWeekFinishRate());
        unmanagedCopy.realmSet$objectYearFinishRate(realmSource.realmGet$objectYearFinishRate());
        unmanagedCopy.realmSet$instrucator(realmSource.realmGet$instrucator());
        unmanagedCopy.realmSet$sortLetters(realmSource.realmGet$sortLetters());
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values and
     * returns realmObject. The key is left out because it already matches and its setter would
     * throw.
     */
    static InstrCompany update(Realm realm, InstrCompany realmObject, InstrCompany newObject, Map<RealmModel, RealmObjectProxy> cache) {
        InstrCompanyRealmProxyInterface realmObjectTarget = (InstrCompanyRealmProxyInterface) realmObject;
        InstrCompanyRealmProxyInterface realmObjectSource = (InstrCompanyRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectTarget.realmSet$guideInfoId(realmObjectSource.realmGet$guideInfoId());
        realmObjectTarget.realmSet$partyOrganId(realmObjectSource.realmGet$partyOrganId());
        realmObjectTarget.realmSet$organizationChart(realmObjectSource.realmGet$organizationChart());
        realmObjectTarget.realmSet$partyOrganName(realmObjectSource.realmGet$partyOrganName());
        realmObjectTarget.realmSet$partyMemberId(realmObjectSource.realmGet$partyMemberId());
        realmObjectTarget.realmSet$partyMemberName(realmObjectSource.realmGet$partyMemberName());
        realmObjectTarget.realmSet$phone(realmObjectSource.realmGet$phone());
        realmObjectTarget.realmSet$accreditDate(realmObjectSource.realmGet$accreditDate());
        realmObjectTarget.realmSet$accreditEnterpriseId(realmObjectSource.realmGet$accreditEnterpriseId());
        // The key setter is skipped between accreditEnterpriseId and accreditEnterpriseList.
        realmObjectTarget.realmSet$accreditEnterpriseList(realmObjectSource.realmGet$accreditEnterpriseList());
        realmObjectTarget.realmSet$objectWeekEffectGuides(realmObjectSource.realmGet$objectWeekEffectGuides());
        realmObjectTarget.realmSet$objectWeekShouldGuides(realmObjectSource.realmGet$objectWeekShouldGuides());
        realmObjectTarget.realmSet$objectYearEffectGuides(realmObjectSource.realmGet$objectYearEffectGuides());
        realmObjectTarget.realmSet$objectYearShouldGuides(realmObjectSource.realmGet$objectYearShouldGuides());
        realmObjectTarget.realmSet$objectYearGuides(realmObjectSource.realmGet$objectYearGuides());
        realmObjectTarget.realmSet$objectWeekFinishRate(realmObjectSource.realmGet$objectWeekFinishRate());
        realmObjectTarget.realmSet$objectYearFinishRate(realmObjectSource.realmGet$objectYearFinishRate());
        realmObjectTarget.realmSet$instrucator(realmObjectSource.realmGet$instrucator());
        realmObjectTarget.realmSet$sortLetters(realmObjectSource.realmGet$sortLetters());
        return realmObject;
    }

    /**
     * Lists every field in schema order as {name:value} pairs inside "InstrCompany = proxy[ ...
     * ]", for example "InstrCompany = proxy[{id:5},{guideInfoId:null},...]".
     */
    @Override
    public String toString() {
        // Checked first, so a deleted row or closed Realm yields the fixed text instead of an
        // exception from the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("InstrCompany = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{guideInfoId:");
        // Null strings appear as the text null.
        stringBuilder.append(realmGet$guideInfoId() != null ? realmGet$guideInfoId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{partyOrganId:");
        stringBuilder.append(realmGet$partyOrganId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{organizationChart:");
        stringBuilder.append(realmGet$organizationChart() != null ? realmGet$organizationChart() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{partyOrganName:");
        stringBuilder.append(realmGet$partyOrganName() != null ? realmGet$partyOrganName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{partyMemberId:");
        stringBuilder.append(realmGet$partyMemberId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{partyMemberName:");
        stringBuilder.append(realmGet$partyMemberName() != null ? realmGet$partyMemberName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone:");
        stringBuilder.append(realmGet$phone() != null ? realmGet$phone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accreditDate:");
        stringBuilder.append(realmGet$accreditDate() != null ? realmGet$accreditDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accreditEnterpriseId:");
        stringBuilder.append(realmGet$accreditEnterpriseId() != null ? realmGet$accreditEnterpriseId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accreditEnterpriseName:");
        stringBuilder.append(realmGet$accreditEnterpriseName() != null ? realmGet$accreditEnterpriseName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accreditEnterpriseList:");
        stringBuilder.append(realmGet$accreditEnterpriseList() != null ? realmGet$accreditEnterpriseList() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectWeekEffectGuides:");
        stringBuilder.append(realmGet$objectWeekEffectGuides());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectWeekShouldGuides:");
        stringBuilder.append(realmGet$objectWeekShouldGuides());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectYearEffectGuides:");
        stringBuilder.append(realmGet$objectYearEffectGuides());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectYearShouldGuides:");
        stringBuilder.append(realmGet$objectYearShouldGuides());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectYearGuides:");
        stringBuilder.append(realmGet$objectYearGuides());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectWeekFinishRate:");
        stringBuilder.append(realmGet$objectWeekFinishRate() != null ? realmGet$objectWeekFinishRate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{objectYearFinishRate:");
        stringBuilder.append(realmGet$objectYearFinishRate() != null ? realmGet$objectYearFinishRate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instrucator:");
        stringBuilder.append(realmGet$instrucator() != null ? realmGet$instrucator() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortLetters:");
        stringBuilder.append(realmGet$sortLetters() != null ? realmGet$sortLetters() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened in the prefix; no comma follows the last pair.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state to the static helpers, which use it to compare Realm paths and
     * read row indices.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity, not its field values: Realm path, table name and row index,
     * combined with 17 and 31. Two proxies of the same row hash alike, matching equals.
     */
    @Override
    public int hashCode() {
        // Needs proxyState, so it works only on proxies that have had their context injected.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int, for example 4294967296 (2^32) gives 1, while an index
        // of 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in a file with the
     * same path; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain InstrCompany never equals a proxy even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        InstrCompanyRealmProxy aInstrCompany = (InstrCompanyRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aInstrCompany.proxyState.getRealm$realm().getPath();
        // Null paths are handled: two nulls count as equal, and null against a non-null path does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aInstrCompany.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with the same null handling.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last test: the same row index in that table.
        if (proxyState.getRow$realm().getIndex() != aInstrCompany.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}

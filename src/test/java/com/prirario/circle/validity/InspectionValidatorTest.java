/*
 * Runs InspectionValidator.setValidity on inspections built in memory and checks both what it
 * writes into each one and the EmployeeValidityStatus it returns. Each test builds Reports with
 * the chaining helpers, then calls validate. validate wraps a truck in the America/Toronto zone
 * with the given type tag and passes the reports as an iterator along with an explicit "now". The
 * validator stores each report's result through setInspectionValidity, which the assertions read
 * back from the validity field. The status carries the overall validity, the active report and the
 * report awaiting the employee's signature. The last test feeds EmployeeValidityStatus.add
 * directly through add to check how it picks between reports.
 */
package com.prirario.circle.validity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The validity rules the dashboard's header, active report and sign warning come from, for one truck
 * and the selected employee.
 */
public class InspectionValidatorTest {

    private static final long HOUR = 3600;
    /**
     * Times here are Unix seconds, so a day is 86400.
     */
    private static final long DAY = 24 * HOUR;
    /** 2023-11-14 12:00 in Toronto, far from a daylight-saving change. */
    private static final long NOW = 1699981200L;

    /**
     * Sam is the employee being validated in most tests; Alex is the other inspector.
     */
    private static final Employee SAM = new Employee("21", "Sam Carter");
    private static final Employee ALEX = new Employee("22", "Alex Martin");

    @Test
    public void ownReportIsValidForOneCalendarDayInTheTrucksTimeZone() {
        Report report = report(NOW - 2 * HOUR, SAM);
        EmployeeValidityStatus status = validate("heavy_truck", SAM, NOW, report);
        assertEquals(InspectionValidityType.VALID, status.getInspectionValidity().getInspectionValidityType());
        assertSame(report, status.getInspectionValid());
        // 10:00 on the 14th expires at 10:00 on the 15th, and with no clock change between them
        // that is exactly DAY later.
        assertEquals(NOW - 2 * HOUR + DAY, report.validity.getExpirationTimestampGmt());

        // 2024-03-09 12:00 EST: the next day at noon is 23 hours later, the clocks having moved forward.
        Report beforeDst = report(1710003600L, SAM);
        // "now" is set one hour after the report so it is still valid; the expiry is counted from
        // the report's own date.
        validate("heavy_truck", SAM, 1710003600L + HOUR, beforeDst);
        assertEquals(1710003600L + 23 * HOUR, beforeDst.validity.getExpirationTimestampGmt());
    }

    @Test
    public void withoutAReportOfTheLastDayTheStatusIsExpired() {
        // With no reports at all, the result is EXPIRED and there is no active report.
        EmployeeValidityStatus none = validate("heavy_truck", SAM, NOW);
        assertEquals(InspectionValidityType.EXPIRED, none.getInspectionValidity().getInspectionValidityType());
        assertNull(none.getInspectionValid());

        // One second older than a day, so its expiry is NOW - 1 and has already passed.
        Report old = report(NOW - DAY - 1, SAM);
        EmployeeValidityStatus status = validate("heavy_truck", SAM, NOW, old);
        assertEquals(InspectionValidityType.EXPIRED, old.validity.getInspectionValidityType());
        assertEquals(InspectionValidityType.EXPIRED, status.getInspectionValidity().getInspectionValidityType());
        assertNull(status.getInspectionValid());
    }

    @Test
    public void theReportValidLongestIsTheActiveOne() {
        Report older = report(NOW - 3 * HOUR, SAM);
        Report newer = report(NOW - HOUR, SAM);
        EmployeeValidityStatus status = validate("heavy_truck", SAM, NOW, older, newer);
        // The newer report does not expire the older one. It is active only because it expires two
        // hours later (NOW + 23 h against NOW + 21 h).
        assertEquals(InspectionValidityType.VALID, older.validity.getInspectionValidityType());
        assertSame(newer, status.getInspectionValid());
    }

    @Test
    public void anotherEmployeesReportOnAHeavyTruckNeedsADesignatedInspectorAndASignature() {
        Report notDesignated = report(NOW - HOUR, ALEX);
        EmployeeValidityStatus status = validate("heavy_truck", SAM, NOW, notDesignated);
        // With heavy_truck, a report by someone else that no designated employee did cannot be
        // signed. It does not count for Sam, so there is no signature request.
        assertEquals(InspectionValidityType.NOT_ALLOWED_TO_SIGN, notDesignated.validity.getInspectionValidityType());
        assertEquals(InspectionValidityType.EXPIRED, status.getInspectionValidity().getInspectionValidityType());
        assertNull(status.getInspectionSignatureRequired());

        Report designated = report(NOW - HOUR, ALEX).designated();
        status = validate("heavy_truck", SAM, NOW, designated);
        // Once designated, the report waits for Sam's signature, and until then there is no active
        // report.
        assertEquals(InspectionValidityType.SIGNATURE_REQUIRED, status.getInspectionValidity().getInspectionValidityType());
        assertSame(designated, status.getInspectionSignatureRequired());
        assertNull(status.getInspectionValid());

        // signedBy(SAM) adds a signature with Sam's id and name, which turns the report into Sam's
        // active one.
        Report signed = report(NOW - HOUR, ALEX).designated().signedBy(SAM);
        status = validate("heavy_truck", SAM, NOW, signed);
        assertSame(signed, status.getInspectionValid());
    }

    @Test
    public void otherTruckTypesTakeAnyInspectorsReportForSigning() {
        Report report = report(NOW - HOUR, ALEX);
        // With the tow_truck tag, the same undesignated report by Alex still asks for Sam's
        // signature, unlike heavy_truck.
        EmployeeValidityStatus status = validate("tow_truck", SAM, NOW, report);
        assertEquals(InspectionValidityType.SIGNATURE_REQUIRED, report.validity.getInspectionValidityType());
        assertSame(report, status.getInspectionSignatureRequired());
    }

    @Test
    public void aMajorDefectRequiresMaintenanceAndExpiresOlderReports() {
        Report older = report(NOW - 3 * HOUR, SAM);
        Report newer = report(NOW - HOUR, SAM).defect("d1", "major", NOW - HOUR);
        // Given oldest first: the validator takes the newest first all the same.
        EmployeeValidityStatus status = validate("heavy_truck", SAM, NOW, older, newer);
        // The newest report's major defect also marks the older report EXPIRED, although that one
        // is only 3 h old.
        assertEquals(InspectionValidityType.MAINTENANCE_REQUIRED, newer.validity.getInspectionValidityType());
        assertEquals(InspectionValidityType.EXPIRED, older.validity.getInspectionValidityType());
        assertEquals(InspectionValidityType.MAINTENANCE_REQUIRED, status.getInspectionValidity().getInspectionValidityType());
        assertNull(status.getInspectionValid());

        // A major defect the report started with counts too.
        Report carried = report(NOW - HOUR, SAM).initialSeverity("major");
        validate("heavy_truck", SAM, NOW, carried);
        assertEquals(InspectionValidityType.MAINTENANCE_REQUIRED, carried.validity.getInspectionValidityType());
    }

    @Test
    public void aMinorDefectLeavesAGracePeriodThenRequiresMaintenance() {
        // Heavy trucks: two days from the defect, which also caps the report's validity.
        Report recent = report(NOW - HOUR, SAM).defect("d1", "minor", NOW - 36 * HOUR);
        validate("heavy_truck", SAM, NOW, recent);
        assertEquals(InspectionValidityType.VALID, recent.validity.getInspectionValidityType());
        // The defect's two days end at NOW - 36 h + 48 h = NOW + 12 h. That comes before the
        // report's own NOW + 23 h, so it sets the expiry.
        assertEquals(NOW + 12 * HOUR, recent.validity.getExpirationTimestampGmt());

        // The two days from the defect ended at NOW - 1, so maintenance is already required.
        Report overdue = report(NOW - HOUR, SAM).defect("d1", "minor", NOW - 2 * DAY - 1);
        validate("heavy_truck", SAM, NOW, overdue);
        assertEquals(InspectionValidityType.MAINTENANCE_REQUIRED, overdue.validity.getInspectionValidityType());

        // Ontario heavy trucks: one day.
        Report ontario = report(NOW - HOUR, SAM).defect("d1", "minor", NOW - 36 * HOUR);
        // With heavy_truck_on, one day from NOW - 36 h ends at NOW - 12 h, which has already
        // passed.
        validate("heavy_truck_on", SAM, NOW, ontario);
        assertEquals(InspectionValidityType.MAINTENANCE_REQUIRED, ontario.validity.getInspectionValidityType());
    }

    @Test
    public void anOlderReportCountsOnlyWithTheNewestReportsDefects() {
        Report toSign = report(NOW - HOUR, ALEX).designated().defect("d1", "minor", NOW - 3 * HOUR);
        Report same = report(NOW - 2 * HOUR, SAM).defect("d1", "minor", NOW - 3 * HOUR);
        // toSign is the newest report, and Sam's older report lists the same defect "d1", which
        // lets it stay valid.
        EmployeeValidityStatus status = validate("heavy_truck", SAM, NOW, toSign, same);
        // Sam's own report stays active while Alex's, valid longer, waits for his signature.
        assertEquals(InspectionValidityType.VALID, status.getInspectionValidity().getInspectionValidityType());
        assertSame(same, status.getInspectionValid());
        assertSame(toSign, status.getInspectionSignatureRequired());

        Report toSign2 = report(NOW - HOUR, ALEX).designated().defect("d1", "minor", NOW - 3 * HOUR);
        Report without = report(NOW - 2 * HOUR, SAM);
        status = validate("heavy_truck", SAM, NOW, toSign2, without);
        // Only 2 h old, yet EXPIRED, because it lacks the "d1" that the newest report lists.
        assertEquals(InspectionValidityType.EXPIRED, without.validity.getInspectionValidityType());
        assertEquals(InspectionValidityType.SIGNATURE_REQUIRED, status.getInspectionValidity().getInspectionValidityType());
        assertNull(status.getInspectionValid());
    }

    @Test
    public void anEmployeeTypedOnTheDeviceIsKnownByName() {
        Employee pat = new Employee(null, "Pat Lee");
        // The employee has no id and the report no first signer. The name "PAT LEE" still matches
        // "Pat Lee", whatever the case.
        Report own = report(NOW - HOUR, null).firstSignatureName("PAT LEE");
        assertSame(own, validate("heavy_truck", pat, NOW, own).getInspectionValid());

        // A co-signature with no employee attached counts by its name alone.
        Report coSigned = report(NOW - HOUR, ALEX).designated().signedBy(new Signature(null, "Pat Lee"));
        assertSame(coSigned, validate("heavy_truck", pat, NOW, coSigned).getInspectionValid());
    }

    @Test
    public void aSignatureRequestIsDroppedOnceAValidReportOutlastsIt() {
        EmployeeValidityStatus status = new EmployeeValidityStatus();
        Report toSign = add(status, InspectionValidityType.SIGNATURE_REQUIRED, 100);
        assertSame(toSign, status.getInspectionSignatureRequired());
        // The VALID report, expiring at 200, outlasts the request expiring at 100, so the request
        // is dropped.
        add(status, InspectionValidityType.VALID, 200);
        assertNull(status.getInspectionSignatureRequired());

        status = new EmployeeValidityStatus();
        add(status, InspectionValidityType.VALID, 200);
        // Added after a VALID report that expires later, this request is never kept. Order does
        // not matter, as the first case shows.
        add(status, InspectionValidityType.SIGNATURE_REQUIRED, 150);
        assertNull(status.getInspectionSignatureRequired());
        // Expiring at 300, after the valid report's 200, this request is kept while the overall
        // validity stays VALID.
        Report longer = add(status, InspectionValidityType.SIGNATURE_REQUIRED, 300);
        assertSame(longer, status.getInspectionSignatureRequired());
        assertEquals(InspectionValidityType.VALID, status.getInspectionValidity().getInspectionValidityType());
    }

    /**
     * Sets the validity by hand, so status.add can be checked apart from the validator; only the
     * type and expiration are used.
     */
    private static Report add(EmployeeValidityStatus status, InspectionValidityType type, long expiration) {
        Report report = report(0, null);
        report.setInspectionValidity(new InspectionValidity(type, expiration));
        status.add(report, report.validity);
        return report;
    }

    /**
     * The truck gives the zone used for calendar-day counting and the tag that selects the rules.
     * The explicit "now" keeps the results off the real clock.
     */
    private static EmployeeValidityStatus validate(String truckType, IEmployee employee, long now, Report... reports) {
        ITruck truck = new ITruck() {
            @Override
            public String getTimezone() {
                return "America/Toronto";
            }

            @Override
            public String getValidatorTypeTag() {
                return truckType;
            }
        };
        // The <IInspection> witness makes asList return List<IInspection>; without it the result
        // would be List<Report>, whose iterator does not fit the Iterator<IInspection> parameter.
        return InspectionValidator.setValidity(truck, employee, Arrays.<IInspection>asList(reports).iterator(), now);
    }

    private static Report report(long date, Employee firstSigner) {
        Report report = new Report();
        report.date = date;
        report.firstSigner = firstSigner;
        // A null signer leaves the name null, and firstSignatureName can set one afterwards.
        report.firstSignatureName = firstSigner == null ? null : firstSigner.name;
        return report;
    }

    /**
     * The id may be null, as for an employee known only by name.
     */
    private static final class Employee implements IEmployee {
        final String id;
        final String name;

        Employee(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * The employee may be null, so the name alone identifies the signer.
     */
    private static final class Signature implements ISignature {
        final IEmployee employee;
        final String name;

        Signature(IEmployee employee, String name) {
            this.employee = employee;
            this.name = name;
        }

        @Override
        public IEmployee getEmployee() {
            return employee;
        }

        @Override
        public String getEmployeeName() {
            return name;
        }
    }

    /**
     * An inspection kept in memory, with builder methods that return this so that calls chain.
     * validity holds whatever the validator last stored.
     */
    private static final class Report implements IInspection {
        long date;
        Employee firstSigner;
        String firstSignatureName;
        boolean designated;
        String initialSeverity;
        final List<IInspectionDefect> defects = new ArrayList<>();
        final List<ISignature> signatures = new ArrayList<>();
        InspectionValidity validity;

        Report designated() {
            designated = true;
            return this;
        }

        Report initialSeverity(String severity) {
            initialSeverity = severity;
            return this;
        }

        Report firstSignatureName(String name) {
            firstSignatureName = name;
            return this;
        }

        Report signedBy(Employee employee) {
            return signedBy(new Signature(employee, employee.name));
        }

        Report signedBy(Signature signature) {
            signatures.add(signature);
            return this;
        }

        /**
         * Each call adds one more defect; the anonymous class captures the given id, severity and
         * date.
         */
        Report defect(String id, String severity, long date) {
            defects.add(new IInspectionDefect() {
                @Override
                public long getDateGmt() {
                    return date;
                }

                @Override
                public String getDefectSeverityTag() {
                    return severity;
                }

                @Override
                public String getId() {
                    return id;
                }
            });
            return this;
        }

        @Override
        public long getDateGmt() {
            return date;
        }

        @Override
        public Iterator<IInspectionDefect> getInspectionDefectIterator() {
            // Every call returns a new iterator over the same list.
            return defects.iterator();
        }

        @Override
        public String getInitialDefectSeverityTag() {
            return initialSeverity;
        }

        @Override
        public Iterator<ISignature> getSignatureIterator() {
            return signatures.iterator();
        }

        @Override
        public ITruck getTruck() {
            // These tests pass the truck to setValidity directly; the reports carry none.
            return null;
        }

        @Override
        public IEmployee getFirstSignatureEmployee() {
            return firstSigner;
        }

        @Override
        public String getFirstSignatureEmployeeName() {
            return firstSignatureName;
        }

        @Override
        public boolean isDoneByDesignatedEmployee() {
            return designated;
        }

        @Override
        public void setInspectionValidity(InspectionValidity inspectionValidity) {
            validity = inspectionValidity;
        }

        @Override
        public InspectionValidity getInspectionValidity() {
            return validity;
        }
    }
}

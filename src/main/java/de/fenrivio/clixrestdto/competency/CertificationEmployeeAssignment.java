/*
 * Pairs one certification with a list of employees as a plain data holder. Both references start
 * null, and the setters store whatever object they receive without copying it.
 */
package de.fenrivio.clixrestdto.competency;

import de.fenrivio.clixrestdto.organisation.EmployeeList;

public class CertificationEmployeeAssignment {

    private Certification certification;
    private EmployeeList employees;

    public Certification getCertification() {
        return certification;
    }

    public void setCertification(Certification certification) {
        this.certification = certification;
    }

    public EmployeeList getEmployees() {
        return employees;
    }

    public void setEmployees(EmployeeList employees) {
        this.employees = employees;
    }
}

/* Stands in for edu.mit.osidutil.contrivance, outside code that no registry serves: written from this project's callers. */
package edu.mit.osidutil.contrivance;

/**
 * One line of a unix group file: name:passwd:gid:member,member,...
 */
public class GroupEntry {
    private final String name;
    private final int gid;
    private final String[] members;

    /**
     * @param members the group's members, or null for none
     */
    public GroupEntry(String name, int gid, String[] members) {
        this.name = name;
        this.gid = gid;
        this.members = (members == null) ? new String[0] : members;
    }

    /**
     * @param line a line of a group file
     * @return its entry
     * @throws IllegalArgumentException if the line is not a group entry
     */
    public static GroupEntry parse(String line) {
        String[] f = line.split(":", -1);
        if (f.length != 4) {
            throw new IllegalArgumentException("not a group entry: " + line);
        }
        return new GroupEntry(f[0], Integer.parseInt(f[2]), f[3].isEmpty() ? null : f[3].split(","));
    }

    /** @return the line of a group file that holds this entry */
    public String toString() {
        return name + ":x:" + gid + ":" + String.join(",", members);
    }

    public String getName() {
        return name;
    }

    public int getGid() {
        return gid;
    }
}

/* Stands in for edu.mit.osidutil.contrivance, outside code that no registry serves: written from this project's callers. */
package edu.mit.osidutil.contrivance;

/**
 * One line of a unix passwd file: user:passwd:uid:gid:gecos:dir:shell, where the gecos field
 * holds name,office,work phone,home phone,nick.
 */
public class PasswdEntry {
    private final String user;
    private final String passwd;
    private final int uid;
    private final int gid;
    private final String name;
    private final String nick;
    private final String office;
    private final String wPhone;
    private final String hPhone;
    private final String dir;
    private final String shell;

    public PasswdEntry(String user, String passwd, int uid, int gid, String name, String nick,
                       String office, String wPhone, String hPhone, String dir, String shell) {
        this.user = user;
        this.passwd = passwd;
        this.uid = uid;
        this.gid = gid;
        this.name = name;
        this.nick = nick;
        this.office = office;
        this.wPhone = wPhone;
        this.hPhone = hPhone;
        this.dir = dir;
        this.shell = shell;
    }

    /**
     * @param line a line of a passwd file
     * @return its entry
     * @throws IllegalArgumentException if the line is not a passwd entry
     */
    public static PasswdEntry parse(String line) {
        String[] f = line.split(":", -1);
        if (f.length != 7) {
            throw new IllegalArgumentException("not a passwd entry: " + line);
        }
        String[] g = (f[4] + ",,,,").split(",", -1);
        return new PasswdEntry(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                               g[0], g[4], g[1], g[2], g[3], f[5], f[6]);
    }

    /** @return the line of a passwd file that holds this entry */
    public String toString() {
        return user + ":" + passwd + ":" + uid + ":" + gid + ":"
            + name + "," + office + "," + wPhone + "," + hPhone + "," + nick + ":" + dir + ":" + shell;
    }

    public String getUser() {
        return user;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getOffice() {
        return office;
    }

    public String getWPhone() {
        return wPhone;
    }

    public String getHPhone() {
        return hPhone;
    }
}

/*
 * Plain stand-in for the Netscape browser's privilege manager, which no registry serves: a
 * plain JVM needs no grant, so enablePrivilege returns.
 */
package netscape.security;

public class PrivilegeManager
{
	public static void enablePrivilege(String target)
	{
	}
}

/*
 * Thread started by d's synchronous report. It builds a record from the type, name and stack with
 * com.testin.agent.e.a.a, then branches on e.d.b(context): 0 sends the record through
 * d.access$5200, and 1 hands it to e.a.a and sets the handler's flag.
 */
package com.testin.agent.a;

class e extends Thread {
	final d d_3;
	final int a_4;
	final String b;
	final String c;
	
	e(d crashHandler, int type, String name,
			String stackInfo) {
		super();
		d_3 = crashHandler;
		a_4 = type;
		b = name;
		c = stackInfo;
	}
	
	@Override
	public void run() {
		com.testin.agent.b.a record = com.testin.agent.e.a.a(d_3.d_3,
				a_4, 10, "", b, c);
		switch (com.testin.agent.e.d.b(d_3.d_3)) {
			case 0:
				d.access$5200(d_3, record);
				break;
			case 1:
				try {
					com.testin.agent.e.a.a(d_3.d_3, record);
				} catch (Exception e) {
					d.a(e);
				} finally {
					// Releases the caller polling d.e even when e.a.a throws.
					d_3.e = true;
				}
				break;
			default:
				break;
		}
		super.run();
	}
}

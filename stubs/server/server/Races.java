package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The races (room type 502) of the server stand-in: sit-and-go races [37,502,1] that start when
 * full and multi-table races [37,502,2] that start at their start time (when a player has entered),
 * two of each. The race info [50] and its players [44]; signing up [48] takes the buy-in and
 * cancelling [52] gives it back. At the start the entrants and stand-in players are seated at a race
 * table (a Table whose chips are not coins), the countdown [55] runs, then the hands, with blind
 * levels rising on the clock [36]/[39], the bubble [56], eliminations [17] and each player's
 * finishing place [35]; a finished race leaves its records (Records) and a new race of its kind
 * takes its place. A race table may be watched [54]. The clocks are read on each tick, so a test
 * may change them at any time. Race messages end with the race id, table messages with the table id.
 */
public class Races {
	/** Per level: the big blind and the ante. */
	static final int[][] LEVELS = { { 20, 0 }, { 40, 0 }, { 60, 5 }, { 100, 10 }, { 200, 20 }, { 400, 40 }, { 800, 80 },
			{ 1600, 160 }, { 3200, 320 }, { 6400, 640 } };
	/** The races offered: kind (1 sit-and-go, 2 multi-table), title, fee, charge, start chips, players. */
	static final Object[][] KINDS = { { 1, "SNG 3人赛", 100, 10, 1000, 3 }, { 1, "SNG 6人赛", 1000, 100, 1500, 6 },
			{ 2, "MTT 周赛", 200, 20, 2000, 9 }, { 2, "MTT 夜赛", 500, 50, 3000, 9 } };
	/** Milliseconds: between bots' sign-ups to a sit-and-go a player has entered, from the seating to the first hand, a blind level, until a new multi-table race starts. */
	public long entryTime = 5000, startDelay = 10000, levelTime = 120000, mttWait = 600000;
	final GameServer server;
	public final Map<String, Race> races = new LinkedHashMap<String, Race>();
	private int ids = 2000;

	/** One race's entrant: a player, or a bot when user is null; place 0 while in the race. */
	static final class Entry {
		final User user;
		final String name;
		Table.Seat seat;
		int place;

		Entry(User user, String name) {
			this.user = user;
			this.name = name;
		}
	}

	public final class Race {
		final String id;
		final Object[] kind;
		final int type, fee, charge, max, paid;
		public int startChips;
		public long startAt;
		final List<Entry> entries = new ArrayList<Entry>();
		boolean started, bubble;
		RaceTable table;
		int level;
		long lastEntry, firstHand, levelAt, startedAt;

		Race(Object[] kind) {
			this.kind = kind;
			id = String.valueOf(++ids);
			type = (Integer) kind[0];
			fee = (Integer) kind[2];
			charge = (Integer) kind[3];
			startChips = (Integer) kind[4];
			max = (Integer) kind[5];
			paid = Math.max(1, max / 3);
			startAt = System.currentTimeMillis() + mttWait;
			races.put(id, this);
		}

		Entry entry(Object userOrSeat) {
			for (Entry e : entries) {
				if (e.user != null && e.user == userOrSeat || e.seat != null && e.seat == userOrSeat) {
					return e;
				}
			}
			return null;
		}

		boolean hasPlayer() {
			for (Entry e : entries) {
				if (e.user != null) {
					return true;
				}
			}
			return false;
		}

		/** The coins for a place: the fees of a full field, shared 1; 65/35; 50/30/20. */
		int prize(int place) {
			int[][] shares = { { 100 }, { 65, 35 }, { 50, 30, 20 } };
			return place > paid ? 0 : fee * max * shares[paid - 1][place - 1] / 100;
		}

		/** 0 sign up, 1 signed up (cancel), 2 in the started race (enter), 3 none. */
		int button(User u) {
			Entry e = entry(u);
			return !started ? (e != null ? 1 : entries.size() < max ? 0 : 3) : e != null && e.place == 0 ? 2 : 3;
		}

		/** The start time as the real server writes it, in China's time (GMT+8). */
		String time() {
			SimpleDateFormat china = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			china.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			return china.format(new Date(startAt));
		}

		JSONObject info() {
			JSONArray coins = new JSONArray(), medals = new JSONArray(), blinds = new JSONArray();
			for (int p = 1; p <= paid; p++) {
				coins.put(prize(p));
				medals.put(0);
			}
			for (int[] l : LEVELS) {
				blinds.put(new JSONArray().put(l[0]).put(levelTime / 1000 + "s"));
			}
			long now = System.currentTimeMillis();
			return Table.obj("start", started, "timeDif", started ? (now - startedAt) / 1000 : type == 2
					? Math.max(0, (startAt - now) / 1000) : 0, "awards", new JSONArray().put(medals).put(coins), "blinds",
					blinds, "title", kind[1], "startTime", type == 2 ? time() : "满" + max + "人开赛", "buyIn", fee + "+"
					+ charge, "startChips", startChips, "minPlayer", type == 2 ? 2 : max, "maxPlayer", max, "tableCount", max);
		}

		/** The entrants, those in first by chips, then those out by place, and the asker's ranking. */
		JSONObject joins(User u) {
			List<Entry> order = new ArrayList<Entry>(entries);
			order.sort((a, b) -> a.place != b.place ? (a.place == 0 ? -1 : b.place == 0 ? 1 : a.place - b.place)
					: Long.compare(chips(b), chips(a)));
			JSONArray players = new JSONArray();
			long most = 0, least = Long.MAX_VALUE, sum = 0;
			int in = 0, ranking = -1;
			for (Entry e : order) {
				boolean seated = started && e.place == 0;
				players.put(Table.obj("name", e.user != null ? e.user.nickName : e.name, "chips", chips(e), "tableNum",
						seated ? 1 : 0, "tableId", seated ? table.id : ""));
				if (seated) {
					most = Math.max(most, chips(e));
					least = Math.min(least, chips(e));
					sum += chips(e);
					in++;
				}
				ranking = e.user != null && e.user == u ? players.length() : ranking;
			}
			return Table.obj("players", players, "scoreInfo", Table.obj("max", most, "min", in > 0 ? least : 0, "avg",
					in > 0 ? sum / in : 0, "ranking", ranking));
		}

		long chips(Entry e) {
			return e.seat != null && e.place == 0 ? e.seat.chips : 0;
		}

		/** The race to every player at its table, the race id last. */
		void all(Object... items) {
			for (Session s : table.watchers) {
				List<Object> msg = new ArrayList<Object>(Arrays.asList(items));
				msg.add(id);
				s.send(msg.toArray());
			}
		}
	}

	/** The race's table: entrants keep their seats when they leave (away, they fold) and play on with no coins involved. */
	final class RaceTable extends Table {
		final Race race;

		RaceTable(Race r) {
			super(server.rooms, String.valueOf(Integer.parseInt(r.id) + 3000), 502, r.type, r.max, LEVELS[0][0],
					LEVELS[0][1], 0, 0, 0, (String) r.kind[1]);
			race = r;
		}

		/** 1 an entrant to be seated, 4 an entrant back at their seat, 3 watching. */
		@Override
		int status(User u) {
			Entry e = race.entry(u);
			return e == null || e.place > 0 ? 3 : seatOf(u) != null ? 4 : 1;
		}

		@Override
		JSONObject room() {
			JSONObject o = super.room();
			put(o, "si", race.id);
			put(o, "fb", LEVELS[0][0]);
			put(o, "fa", LEVELS[0][1]);
			put(o, "s", levelTime / 1000);
			put(o, "bi", race.fee);
			return o;
		}

		@Override
		boolean plays(Seat x) {
			return x.chips > 0;
		}

		@Override
		public void stand(Seat st) {
			if (seats[st.pos] == st && !st.away) {
				st.away = true;
				all(41, st.id, 1);
			}
		}

		@Override
		void next() {
			timer = null;
			handOver(this);
		}
	}

	Races(GameServer server) {
		this.server = server;
		for (Object[] kind : KINDS) {
			new Race(kind);
		}
		final GameServer.Command rooms = server.commands.get(37);
		server.on(37, (s, msg) -> {
			if (msg.optInt(1) != 502) {
				rooms.run(s, msg);
				return;
			}
			JSONArray list = new JSONArray();
			for (Race r : races.values()) {
				if (r.type == msg.optInt(2)) {
					list.put(Table.obj("id", r.id, "buyIn", r.fee + "+" + r.charge, "speed", levelTime / 1000, "time",
							r.time(), "title", r.kind[1], "player", r.entries.size(), "maxPlayer", r.max, "join",
							r.entry(s.user) != null, "start", r.started));
				}
			}
			s.send(37, list);
		});
		server.on(50, (s, msg) -> {
			Race r = races.get(msg.optString(1));
			if (s.user != null && r != null && msg.optInt(2) == 1) {
				info(s, r);
			}
		});
		server.on(48, (s, msg) -> {
			Race r = races.get(msg.optString(2));
			User u = s.user;
			if (u == null || r == null) {
				return;
			}
			if (r.button(u) == 0 && u.score >= r.fee + r.charge) {
				u.score -= r.fee + r.charge;
				r.entries.add(new Entry(u, u.name));
				r.lastEntry = System.currentTimeMillis();
				s.send(48, 1, 502, r.id);
				s.send(44, r.joins(u), r.id);
				Accounts.info(u);
			} else if (r.button(u) == 2 && !r.table.watchers.contains(s)) {
				r.table.join(s);
				Table.Seat st = r.table.seatOf(u);
				st.away = false;
				r.table.all(41, st.id, 0);
			} else if (r.button(u) != 2) {
				info(s, r); // no sign-up: the race as it is
			}
		});
		server.on(52, (s, msg) -> {
			Race r = races.get(msg.optString(1));
			if (s.user != null && r != null && r.button(s.user) == 1) {
				r.entries.remove(r.entry(s.user));
				s.user.score += r.fee + r.charge;
				s.send(52, r.id);
				s.send(44, r.joins(s.user), r.id);
				Accounts.info(s.user);
			}
		});
		server.on(54, (s, msg) -> {
			Table t = server.rooms.tables.get(msg.optString(1));
			if (s.user != null && t instanceof RaceTable) {
				t.join(s);
			}
		});
		tick();
	}

	void info(Session s, Race r) {
		s.send(50, r.info(), r.button(s.user), r.id);
		s.send(44, r.joins(s.user), r.id);
	}

	/** The clocks: bots sign up, races start, the first hand comes, blinds rise. */
	void tick() {
		long now = System.currentTimeMillis();
		for (Race r : new ArrayList<Race>(races.values())) {
			if (!r.started && r.type == 1 && r.hasPlayer() && now - r.lastEntry >= entryTime) {
				r.entries.add(new Entry(null, server.rooms.botName()));
				r.lastEntry = now;
			}
			if (!r.started && r.type == 2 && now >= r.startAt && !r.hasPlayer()) {
				r.startAt = now + mttWait;
			}
			if (!r.started && (r.type == 1 ? r.entries.size() >= r.max : now >= r.startAt)) {
				begin(r);
			} else if (r.firstHand > 0 && now >= r.firstHand) {
				r.firstHand = 0;
				level(r, 1);
				r.table.ready();
			} else if (r.level > 0 && r.level < LEVELS.length && now - r.levelAt >= levelTime) {
				level(r, r.level + 1);
			}
		}
		server.loop.postDelayed(this::tick, 100);
	}

	/** Starts a race soon, on the server's thread, as its clock would. */
	public void start(String raceId) {
		server.loop.post(() -> begin(races.get(raceId)));
	}

	/** Starts a race: bots fill its places, all are seated, the countdown [55] runs. */
	void begin(Race r) {
		while (r.entries.size() < r.max) {
			r.entries.add(new Entry(null, server.rooms.botName()));
		}
		r.started = true;
		r.startedAt = System.currentTimeMillis();
		r.firstHand = r.startedAt + startDelay;
		RaceTable t = r.table = new RaceTable(r);
		server.rooms.add(t);
		for (Entry e : r.entries) {
			if (e.user != null && e.user.session != null && server.sessions.contains(e.user.session)) {
				t.join(e.user.session);
			}
		}
		for (int i = 0; i < r.entries.size(); i++) {
			Entry e = r.entries.get(i);
			e.seat = t.seat(e.user, e.name, i * 9 / r.max, r.startChips);
		}
		r.all(55, startDelay / 1000);
		new Race(r.kind);
	}

	/** A blind level: the table's blinds and ante, the level [36] and the race info [39]. */
	void level(Race r, int level) {
		long now = System.currentTimeMillis();
		int next = LEVELS[Math.min(level, LEVELS.length - 1)][0];
		r.level = level;
		r.levelAt = now;
		r.table.bigBlind = LEVELS[level - 1][0];
		r.table.ante = LEVELS[level - 1][1];
		r.all(36, r.table.bigBlind, r.table.ante, level, levelTime / 1000, next, (now - r.startedAt) / 1000);
		r.table.all(39, r.id, next, levelTime / 1000, (now - r.startedAt) / 1000);
	}

	/**
	 * After a hand: those with no chips are out [17], the fewer chips they had the lower their
	 * place; the bubble [56] when one place is left before the prizes and when it has burst; the
	 * last one in wins, and the race ends. Otherwise the next hand.
	 */
	void handOver(RaceTable t) {
		Race r = t.race;
		List<Table.Seat> busted = new ArrayList<Table.Seat>();
		for (Table.Seat x : t.seats) {
			if (x != null && x.chips == 0) {
				busted.add(x);
			}
		}
		busted.sort((a, b) -> Long.compare(a.total, b.total));
		int left = t.count();
		for (Table.Seat x : busted) {
			t.seats[x.pos] = null;
			t.all(17, x.id);
			placed(r, r.entry(x), left--);
		}
		if (!r.bubble && left == r.paid + 1 || r.bubble && left <= r.paid) {
			r.bubble = !r.bubble;
			r.all(56, r.bubble ? 1 : 0);
		}
		if (left > 1) {
			t.start();
			return;
		}
		for (Table.Seat x : t.seats) {
			if (x != null) {
				placed(r, r.entry(x), 1);
			}
		}
		r.level = 0;
		races.remove(r.id);
	}

	/** A finishing place: the prize, the record, and to a player the result [35,place,prize or 0,entrants]. */
	void placed(Race r, Entry e, int place) {
		e.place = place;
		User u = e.user;
		if (u == null) {
			return;
		}
		int prize = r.prize(place);
		u.score += prize;
		server.records.of(u.name).put(Table.obj("title", r.kind[1], "raceId", r.id, "date",
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "playerCount", r.entries.size(), "ranking",
				prize > 0 ? place : -1, "taoTai", place > 1));
		if (u.session != null && r.table.watchers.contains(u.session)) {
			r.table.send(u.session, 35, place, prize, r.entries.size());
		}
		Accounts.info(u);
	}
}

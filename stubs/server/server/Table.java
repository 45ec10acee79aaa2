package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * One table of the server stand-in: seats 0..8, the sessions in the room (seated or watching) and
 * the hold'em hand in play, in the messages the client's table reads (StartScreen, OneRoomData).
 * Every message ends with the table id. A player's id in the room is "userId-tableId", as the
 * client builds its own; a bot's is "botN-tableId". Play goes round the seats from the higher
 * number to the lower (the client deals in that order). When a player sits alone, a bot sits with
 * them; bots leave with the last player. Everything runs on the server's loop thread.
 */
public class Table {
	/** A play record's counts: hand flags (once a hand each), then raises and calls. */
	static final int HANDS = 0, WINS = 1, VPIP = 2, PFR = 3, CAN_3BET = 4, DID_3BET = 5, FACED_3BET = 6,
			FOLD_3BET = 7, CAN_STEAL = 8, STEAL = 9, CAN_CBET = 10, CBET = 11, FLOP = 12, SHOWDOWN = 13,
			RAISES = 14, CALLS = 15, RECORD = 16;

	/** A seated player, a bot when user is null, and their part in the hand. */
	public static class Seat {
		public final User user;
		public final String id, name;
		public final int pos;
		public long chips;
		final int[] record;
		boolean away, folded, acted;
		int[] hole;
		long round, total, won; // in this betting round, in this hand, won at its end
		int flags;
		JSONArray pots;

		Seat(Table t, User user, String name, int pos, long chips) {
			this.user = user;
			this.name = name;
			this.id = (user != null ? user.id : name) + "-" + t.id;
			this.pos = pos;
			this.chips = chips;
			this.record = t.rooms.record(user != null ? user.id : name);
		}

		/** As the join answer lists a seated player (the add-player message is the same, moved by one). */
		Object[] fields() {
			User u = user;
			return new Object[] { id, JSONObject.NULL, u != null ? u.nickName : name, u != null ? u.avatar : "",
					u != null ? u.mood : "", chips, pos, u != null ? u.level : 1, u != null ? u.area : "China",
					JSONObject.NULL, u != null ? u.diamond : 0, u != null ? u.sex : "man", toJson(record), name };
		}
	}

	static final class Pot {
		long amount;
		final List<Seat> who = new ArrayList<Seat>();
	}

	final Rooms rooms;
	public final String id, title;
	public final int type, tier, maxPlayers, minBuy, maxBuy, maxCoins;
	public int bigBlind, ante;
	final Seat[] seats = new Seat[9];
	final List<Session> watchers = new ArrayList<Session>();
	Object timer;
	// The hand: who is dealt in (by seat, kept when they stand up), the cards and the bets.
	boolean playing;
	Seat[] in = new Seat[9];
	Seat small, big, firstRaiser, lastRaiser;
	int dealer, turn = -1, street, raises, dealt;
	boolean limped;
	int[] deck, board = new int[0];
	long bet;
	JSONArray shownPots = new JSONArray();

	public Table(Rooms rooms, String id, int type, int tier, int maxPlayers, int bigBlind, int ante, int minBuy,
			int maxBuy, int maxCoins, String title) {
		this.rooms = rooms;
		this.id = id;
		this.type = type;
		this.tier = tier;
		this.maxPlayers = maxPlayers;
		this.bigBlind = bigBlind;
		this.ante = ante;
		this.minBuy = minBuy;
		this.maxBuy = maxBuy;
		this.maxCoins = maxCoins;
		this.title = title;
	}

	public int count() {
		int n = 0;
		for (Seat s : seats) {
			n += s != null ? 1 : 0;
		}
		return n;
	}

	Seat seatOf(User u) {
		for (Seat s : seats) {
			if (s != null && u != null && s.user == u) {
				return s;
			}
		}
		return null;
	}

	/** The session a seated player plays on, or null when they have gone. */
	Session online(User u) {
		Session s = u == null ? null : u.session;
		return s != null && watchers.contains(s) && rooms.server.sessions.contains(s) ? s : null;
	}

	/** Sends a message with the table id last, unless the session has closed. */
	void send(Session s, Object... items) {
		Object[] msg = Arrays.copyOf(items, items.length + 1);
		msg[items.length] = id;
		if (rooms.server.sessions.contains(s)) {
			s.send(msg);
		}
	}

	void all(Object... items) {
		for (Session s : watchers) {
			send(s, items);
		}
	}

	void later(long ms, Runnable r) {
		timer = rooms.server.loop.postDelayed(r, ms);
	}

	void cancel() {
		if (timer != null) {
			rooms.server.loop.removeAllCallbacks(timer);
			timer = null;
		}
	}

	/** [1,type,"room"]: 0 too few coins, 2 too many for this tier, 3 full (watch), 1 in. */
	public void join(Session s) {
		User u = s.user;
		if (seatOf(u) != null) {
			stand(seatOf(u)); // left over from an earlier connection
		}
		int status = status(u);
		if (status == 0 || status == 2) {
			s.send(1, status);
			return;
		}
		if (!watchers.contains(s)) {
			watchers.add(s);
		}
		JSONArray players = new JSONArray();
		for (Seat x : seats) {
			if (x != null) {
				players.put(new JSONArray(Arrays.asList(x.fields())));
			}
		}
		s.send(1, status, seatOf(u) != null ? seatOf(u).pos : -1, players, room(), toJson(rooms.record(u.id)));
		if (playing) {
			JSONArray states = new JSONArray();
			for (Seat x : in) {
				if (x != null) {
					JSONObject o = obj("id", x.id);
					flag(o, "f", x.folded);
					flag(o, "p", !x.folded);
					flag(o, "b", x.pos == dealer);
					flag(o, "x", x == small);
					flag(o, "bb", x == big);
					flag(o, "c", x.pos == turn);
					if (x.round > 0) {
						put(o, "cl", x.round);
					}
					states.put(o);
				}
			}
			send(s, 11, obj("cs", codes(board), "cc", shownPots), states);
		}
	}

	/** The join's status for a player: 0 too few coins, 2 too many for this tier, 3 full (watch), 1 in. */
	int status(User u) {
		return u.score < minBuy ? 0 : maxCoins > 0 && u.score > maxCoins ? 2 : count() >= maxPlayers ? 3 : 1;
	}

	/** The room object of the join answer. */
	JSONObject room() {
		return obj("r", Integer.parseInt(id), "t", type, "mc", maxPlayers, "nb", minBuy, "ab", maxBuy, "a", ante, "b",
				bigBlind, "d", maxBuy / 2, "tt", title);
	}

	/** The table commands after the join; the room id is the message's last element. */
	void command(Session s, JSONArray msg) {
		int code = msg.optInt(0);
		Seat me = seatOf(s.user);
		if (!watchers.contains(s)) {
			return;
		} else if (code == 42) {
			send(s, 42, s.user.score);
		} else if (code == 2) {
			sit(s, msg.optInt(1), msg.optLong(2));
		} else if (code == 30) {
			watchers.remove(s);
			if (me != null) {
				stand(me);
			}
			s.send(30, id);
		} else if (me == null) {
			return;
		} else if (code == 3) {
			stand(me);
		} else if (code == 41 && me.away) {
			me.away = false;
			all(41, me.id, 0);
			ready();
		} else if (code != 41) {
			act(me, code, msg.optLong(1));
		}
	}

	/** [2,pos,amount,"room"]: the buy-in moves coins to the table; with no chips left, a seated player buys again. */
	void sit(Session s, int pos, long amount) {
		User u = s.user;
		Seat me = seatOf(u);
		long chips = Math.min(Math.max(amount, minBuy), Math.min(maxBuy, u.score));
		boolean again = me != null && me.pos == pos && me.chips == 0 && !(playing && in[pos] == me);
		if (chips < minBuy || !again && (me != null || pos < 0 || pos > 8 || seats[pos] != null || count() >= maxPlayers)) {
			send(s, 2, -1);
			return;
		}
		u.score -= chips;
		if (again) {
			me.chips = chips;
			send(s, 2, pos, chips);
		} else {
			seat(u, pos, chips);
			if (count() == 1) {
				seat(null, free((pos + 4) % 9), maxBuy / 2);
			}
		}
		ready();
	}

	private int free(int pos) {
		while (seats[pos] != null) {
			pos = (pos + 1) % 9;
		}
		return pos;
	}

	/** Seats a player (a bot when user is null): [2,seat,chips] to them, [15] to the others, [49] to all. */
	public Seat seat(User u, int pos, long chips) {
		return seat(u, u != null ? u.name : rooms.botName(), pos, chips);
	}

	Seat seat(User u, String name, int pos, long chips) {
		Seat st = new Seat(this, u, name, pos, chips);
		seats[pos] = st;
		Object[] add = new Object[15];
		add[0] = 15;
		System.arraycopy(st.fields(), 0, add, 1, 14);
		for (Session w : watchers) {
			if (u != null && w.user == u) {
				send(w, 2, pos, chips);
			} else {
				send(w, add);
			}
		}
		rooms.counted(this);
		return st;
	}

	/** Stands a player up (folding their hand): the chips go back to their coins; [3] to them, [17] to the others. */
	public void stand(Seat st) {
		if (seats[st.pos] != st) {
			return;
		}
		fold(st);
		seats[st.pos] = null;
		if (st.user != null) {
			st.user.score += st.chips;
		}
		st.chips = 0;
		for (Session w : watchers) {
			if (st.user != null && w.user == st.user) {
				send(w, 3);
			} else {
				send(w, 17, st.id);
			}
		}
		rooms.counted(this);
		boolean people = false;
		for (Seat x : seats) {
			people |= x != null && x.user != null;
		}
		for (Seat x : seats) {
			if (x != null && !people) {
				stand(x);
			}
		}
	}

	/** Starts a hand soon when none is playing or waiting. */
	void ready() {
		if (!playing && timer == null) {
			later(1000, this::start);
		}
	}

	/** A new hand when two players can play: dealer [9], antes [32], blinds [16]/[10], hole cards [12], first turn. */
	void start() {
		timer = null;
		for (Session w : new ArrayList<Session>(watchers)) {
			if (!rooms.server.sessions.contains(w)) {
				watchers.remove(w);
			}
		}
		for (Seat x : seats) {
			if (x != null && x.user != null && online(x.user) == null) {
				stand(x); // gone
			}
		}
		int n = 0;
		in = new Seat[9];
		for (Seat x : seats) {
			if (x != null && plays(x)) {
				in[x.pos] = x;
				n++;
			}
		}
		if (n < 2 || playing) {
			return;
		}
		playing = true;
		street = raises = 0;
		limped = false;
		firstRaiser = lastRaiser = null;
		board = new int[0];
		shownPots = new JSONArray();
		deck = Cards.shuffled(rooms.rnd);
		dealt = 0;
		JSONArray ids = new JSONArray();
		for (Seat x : in) {
			if (x != null) {
				x.folded = x.acted = false;
				x.round = x.total = x.won = 0;
				x.flags = 1 << HANDS;
				x.pots = new JSONArray();
				x.hole = new int[] { deck[dealt++], deck[dealt++] };
				ids.put(x.id);
			}
		}
		dealer = after(dealer, x -> true).pos;
		all(9, in[dealer].id);
		for (Seat x : ante > 0 ? order() : new ArrayList<Seat>()) {
			long a = Math.min(ante, x.chips);
			x.chips -= a;
			x.total += a;
			all(32, x.id, a, x.chips);
		}
		small = n == 2 ? in[dealer] : after(dealer, x -> true);
		big = after(small.pos, x -> true);
		blind(small, bigBlind / 2, 16);
		blind(big, bigBlind, 10);
		bet = bigBlind;
		for (Session w : watchers) {
			Seat own = seatOf(w.user);
			send(w, 12, ids, own != null && in[own.pos] == own ? codes(own.hole) : new JSONArray());
		}
		turn = big.pos;
		advance();
	}

	/** Whether a seated player is dealt into the next hand. */
	boolean plays(Seat x) {
		return x.chips > 0 && !x.away;
	}

	private void blind(Seat x, int amount, int code) {
		long a = Math.min(amount, x.chips);
		x.chips -= a;
		x.round += a;
		x.total += a;
		all(code, x.id, a, x.chips, code);
	}

	/** The next seat after pos (going down the seat numbers) dealt in and matching. */
	Seat after(int pos, Predicate<Seat> p) {
		for (int k = 1; k <= 9; k++) {
			Seat x = in[(pos - k + 18) % 9];
			if (x != null && p.test(x)) {
				return x;
			}
		}
		return null;
	}

	/** The players dealt in, from the dealer's left round to the dealer. */
	List<Seat> order() {
		List<Seat> o = new ArrayList<Seat>();
		for (int k = 1; k <= 9; k++) {
			if (in[(dealer - k + 18) % 9] != null) {
				o.add(in[(dealer - k + 18) % 9]);
			}
		}
		return o;
	}

	int live() {
		int n = 0;
		for (Seat x : in) {
			n += x != null && !x.folded ? 1 : 0;
		}
		return n;
	}

	/** The turn [13]; odds [43]/[45] to the player; a bot thinks, a player has the turn time. */
	void ask(Seat st) {
		turn = st.pos;
		all(13, st.id);
		Session s = online(st.user);
		if (st.user == null) {
			later(rooms.botTime, () -> bot(st));
		} else if (s == null || st.away) {
			later(0, () -> timeout(st));
		} else {
			double[] odds = Cards.odds(st.hole, board, live() - 1, rooms.rnd);
			send(s, 43, Math.min(bet - st.round, st.chips), Math.round(odds[10] * 100));
			JSONArray types = new JSONArray();
			for (int k = 0; k < 4; k++) { // the four likeliest types from pair to four of a kind
				int t = 1;
				for (int i = 2; i <= 7; i++) {
					t = odds[i] > odds[t] ? i : t;
				}
				if (Math.round(odds[t] * 100) > 0) {
					types.put(new JSONArray().put(Cards.NAMES[t]).put(Math.round(odds[t] * 100)));
				}
				odds[t] = -1;
			}
			send(s, 45, types);
			later(rooms.turnTime, () -> timeout(st));
		}
	}

	/** No answer in time: the player is away [41,id,1] and checks, or folds; away, they sit out the next hands. */
	void timeout(Seat st) {
		timer = null;
		if (!st.away) {
			st.away = true;
			all(41, st.id, 1);
		}
		act(st, st.round < bet ? 7 : 8, 0);
	}

	/** A bot raises with a strong hand, calls when the odds pay, checks when it can, else folds (or makes the test's move). */
	void bot(Seat st) {
		timer = null;
		double win = Cards.odds(st.hole, board, live() - 1, rooms.rnd)[10], r = rooms.rnd.nextDouble();
		long call = Math.min(bet - st.round, st.chips), pot = 0;
		if (rooms.botMove != 0) {
			act(st, rooms.botMove == 6 ? 6 : call > 0 ? 34 : 8, bet + bigBlind);
			return;
		}
		for (Seat x : in) {
			pot += x != null ? x.total : 0;
		}
		if (win > 0.8 || win > 0.6 && r < 0.5) {
			act(st, 6, bet + Math.max(bigBlind, pot / 2 / bigBlind * bigBlind));
		} else if (call == 0) {
			act(st, 8, 0);
		} else {
			act(st, win * (pot + call) >= call || r < 0.1 ? 34 : 7, 0);
		}
	}

	/**
	 * A player's move on their turn: fold [7], check [8], call [34], raise to an amount this round [6]
	 * (at least the bet and a big blind) or all-in [23]. Broadcast: [24,id] for a fold, [8,id], or
	 * [6|34|23,id,chips put in,this round's total,chips left] (23 whenever no chips are left).
	 */
	void act(Seat st, int code, long amount) {
		long toCall = bet - st.round;
		if (!playing || turn != st.pos || code == 8 && toCall > 0) {
			return;
		}
		cancel();
		st.acted = true;
		long add = Math.min(st.chips, code == 7 || code == 8 ? 0 : code == 34 ? toCall : code == 23 ? st.chips
				: Math.max(amount, bet + bigBlind) - st.round);
		boolean raise = st.round + add > bet;
		record(st, code == 7, add > 0 && !raise, raise);
		if (code == 7) {
			fold(st);
			return;
		}
		if (add == 0) {
			all(8, st.id);
		} else {
			st.chips -= add;
			st.round += add;
			st.total += add;
			if (raise) {
				bet = st.round;
				for (Seat x : in) {
					if (x != null && x != st) {
						x.acted = false;
					}
				}
			}
			all(st.chips == 0 ? 23 : raise ? 6 : 34, st.id, add, st.round, st.chips);
		}
		advance();
	}

	/** Folds a player's hand, on their turn or not (standing up, leaving). */
	void fold(Seat st) {
		if (!playing || in[st.pos] != st || st.folded) {
			return;
		}
		st.folded = true;
		all(24, st.id);
		if (turn == st.pos || live() < 2) {
			cancel();
			advance();
		}
	}

	void advance() {
		Seat n = live() < 2 ? null : after(turn, x -> !x.folded && x.chips > 0 && (!x.acted || x.round < bet));
		if (n == null) {
			close();
		} else {
			ask(n);
		}
	}

	/**
	 * The end of a betting round: an unmatched bet goes back, the pots [22,[0,main],[1,side],..], then
	 * the next board cards [26] with each player's hand type [21], or the end of the hand.
	 */
	void close() {
		Seat top = null;
		long second = 0;
		for (Seat x : in) {
			if (x != null && (top == null || x.round > top.round)) {
				second = top == null ? 0 : top.round; // the old top
				top = x;
			} else if (x != null) {
				second = Math.max(second, x.round);
			}
		}
		if (top.round > second) {
			long back = top.round - second;
			top.round -= back;
			top.total -= back;
			top.chips += back;
		}
		List<Pot> pots = pots();
		Object[] msg = new Object[pots.size() + 1];
		msg[0] = 22;
		shownPots = new JSONArray();
		for (int i = 0; i < pots.size(); i++) {
			shownPots.put(msg[i + 1] = new JSONArray().put(i).put(pots.get(i).amount));
		}
		all(msg);
		for (Seat x : in) {
			if (x != null) {
				x.round = 0;
				x.acted = false;
			}
		}
		bet = 0;
		if (live() < 2 || street == 3) {
			finish(pots);
			return;
		}
		street++;
		int[] turned = Arrays.copyOfRange(deck, dealt, dealt += street == 1 ? 3 : 1);
		board = Arrays.copyOf(board, board.length + turned.length);
		System.arraycopy(turned, 0, board, board.length - turned.length, turned.length);
		all(26, codes(turned));
		int canBet = 0;
		for (Seat x : in) {
			if (x != null && !x.folded) {
				x.flags |= street == 1 ? 1 << FLOP : 0;
				canBet += x.chips > 0 ? 1 : 0;
				Session s = online(x.user);
				if (s != null) {
					Cards.Hand h = Cards.best(cards(x));
					send(s, 21, h.type, codes(h.cards));
				}
			}
		}
		if (canBet < 2) {
			close(); // all-in: the rest of the board comes without betting
		} else {
			turn = dealer;
			advance();
		}
	}

	int[] cards(Seat x) {
		int[] c = Arrays.copyOf(x.hole, 2 + board.length);
		System.arraycopy(board, 0, c, 2, board.length);
		return c;
	}

	/** The main pot and the side pots: each all-in level of the players still in makes one. */
	List<Pot> pots() {
		TreeSet<Long> levels = new TreeSet<Long>();
		long most = 0;
		for (Seat x : in) {
			if (x != null) {
				most = Math.max(most, x.total);
				if (!x.folded) {
					levels.add(x.total);
				}
			}
		}
		List<Pot> pots = new ArrayList<Pot>();
		long prev = 0;
		for (long level : levels) {
			long upTo = level == levels.last() ? Math.max(level, most) : level;
			Pot pot = new Pot();
			for (Seat x : in) {
				if (x != null) {
					pot.amount += Math.min(x.total, upTo) - Math.min(x.total, prev);
					if (!x.folded && x.total >= level) {
						pot.who.add(x);
					}
				}
			}
			if (pot.amount > 0) {
				pots.add(pot);
			}
			prev = upTo;
		}
		return pots;
	}

	/**
	 * The end of the hand [14,[{id,t,s,w,c,p,cs,pd}],showdown]: each pot goes to the best hand among
	 * its players (shared when equal, odd chips from the dealer's left); per player the hand type t
	 * and best cards c, chips s, net win w, pots won p [[potIdx,amount]], cards shown cs (at a
	 * showdown) and play record pd. The next hand follows after the pause.
	 */
	void finish(List<Pot> pots) {
		playing = false;
		turn = -1;
		boolean showdown = live() > 1;
		Cards.Hand[] hands = new Cards.Hand[9];
		for (Seat x : in) {
			if (x != null) {
				hands[x.pos] = Cards.best(cards(x));
			}
		}
		for (int i = 0; i < pots.size(); i++) {
			Pot pot = pots.get(i);
			List<Seat> winners = new ArrayList<Seat>();
			for (Seat x : order()) {
				long best = winners.isEmpty() ? -1 : hands[winners.get(0).pos].score;
				if (pot.who.contains(x) && hands[x.pos].score > best) {
					winners.clear();
				}
				if (pot.who.contains(x) && hands[x.pos].score >= best) {
					winners.add(x);
				}
			}
			long share = pot.amount / winners.size(), odd = pot.amount % winners.size();
			for (Seat w : winners) {
				long a = share + (odd-- > 0 ? 1 : 0);
				w.won += a;
				w.chips += a;
				w.pots.put(new JSONArray().put(i).put(a));
			}
		}
		JSONArray result = new JSONArray();
		for (Seat x : in) {
			if (x != null) {
				boolean shown = showdown && !x.folded;
				x.flags |= (x.won > 0 ? 1 << WINS : 0) | (shown ? 1 << SHOWDOWN : 0);
				for (int b = 0; b < RAISES; b++) {
					x.record[b] += x.flags >> b & 1;
				}
				result.put(obj("id", x.id, "t", hands[x.pos].type, "s", x.chips, "w", x.won - x.total, "c",
						shown ? codes(hands[x.pos].cards) : new JSONArray(), "p", x.pots, "cs",
						shown ? codes(x.hole) : new JSONArray(), "pd", toJson(x.record)));
			}
		}
		all(14, result, showdown);
		later(rooms.pause, this::next);
	}

	/** After the pause that follows a hand: bots with no chips buy in again, and the next hand. */
	void next() {
		timer = null;
		for (Seat x : seats) {
			if (x != null && x.user == null && x.chips == 0 && count() > 1) {
				stand(x); // a bot buys in again
				seat(null, x.pos, maxBuy / 2);
			}
		}
		start();
	}

	/** Counts a move into the play record: VPIP, PFR, 3-bet, fold to 3-bet, steal, c-bet, raises and calls. */
	void record(Seat st, boolean fold, boolean call, boolean raise) {
		if (street == 0) {
			st.flags |= (call || raise ? 1 << VPIP : 0) | (raise ? 1 << PFR : 0);
			if (raises == 1 && st != firstRaiser) {
				st.flags |= 1 << CAN_3BET | (raise ? 1 << DID_3BET : 0);
			}
			if (raises >= 2 && st == firstRaiser) {
				st.flags |= 1 << FACED_3BET | (fold ? 1 << FOLD_3BET : 0);
			}
			if (raises == 0 && !limped && (st.pos == dealer || st == small)) {
				st.flags |= 1 << CAN_STEAL | (raise ? 1 << STEAL : 0);
			}
			limped |= call;
			if (raise && ++raises == 1) {
				firstRaiser = st;
			}
			lastRaiser = raise ? st : lastRaiser;
		} else if (street == 1 && st == lastRaiser && bet == 0) {
			st.flags |= 1 << CAN_CBET | (raise ? 1 << CBET : 0);
		}
		st.record[RAISES] += raise ? 1 : 0;
		st.record[CALLS] += call ? 1 : 0;
	}

	/** A play record as the client's Player.setInfo reads it (rates from 0 to 1). */
	static JSONObject toJson(int[] r) {
		return obj("count", r[HANDS], "winCount", r[WINS], "vpip", rate(r[VPIP], r[HANDS]), "pfr", rate(r[PFR], r[HANDS]),
				"3b", rate(r[DID_3BET], r[CAN_3BET]), "f3b", rate(r[FOLD_3BET], r[FACED_3BET]), "stl",
				rate(r[STEAL], r[CAN_STEAL]), "cb", rate(r[CBET], r[CAN_CBET]), "wtsd", rate(r[SHOWDOWN], r[FLOP]),
				"af", rate(r[RAISES], r[RAISES] + r[CALLS]));
	}

	private static double rate(int a, int b) {
		return b == 0 ? 0 : (double) a / b;
	}

	static JSONArray codes(int[] cards) {
		JSONArray a = new JSONArray();
		for (int c : cards) {
			a.put(Cards.code(c));
		}
		return a;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void flag(JSONObject o, String key, boolean on) {
		if (on) {
			put(o, key, 1);
		}
	}
}

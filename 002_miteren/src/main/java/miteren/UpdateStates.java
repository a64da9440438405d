package miteren;

/** Another name the files use for ResultType. */
interface UpdateStates extends ResultType
{
}
